// Replacement for the default configuration and work tracker (only held).
package base

class DefaultConfig

class WorkTracker
