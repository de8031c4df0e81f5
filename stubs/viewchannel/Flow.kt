// Replacement for the source stream type (outside code, not served).
package viewchannel

interface SourceStream : streams.ValueStream
