// Replacement for the two-argument callback of the guarded stream (outside code, not served).
package functions

interface PairCallback : blocks.SuspendBlock {
    // Whether value counts as the same as the previous one (and is then dropped).
    suspend fun same(previous: Any?, value: Any?): Boolean
}
