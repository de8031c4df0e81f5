// Replacement for the suspend block type (outside code, not served).
package blocks

interface SuspendBlock
