package app.camera.control

object RequestControlImpl {
    // Given when no session could be had: already complete, with no parameters applied.
    @JvmField
    val failedResult: g7.e0_2 = g7.o_2().also { it.complete(null) }
}
