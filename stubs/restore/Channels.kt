// Replacement for the engine-side restoration data holder (outside code).
package restore

class RestorationState {
    @JvmField var data: ByteArray? = null
}
