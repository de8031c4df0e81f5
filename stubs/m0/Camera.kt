// Replacement for the camera library's surface, camera and output-configuration values (outside code, not served).
package m0

import android.view.Surface
import java.util.concurrent.CompletableFuture

class e0_2

// A surface its consumer provides later by completing c().
class v0_2 {
    private val surface = CompletableFuture<Surface>()

    fun c(): CompletableFuture<Surface> = surface
}

data class l_2(
    val surface: v0_2,
    val sharedSurfaces: List<v0_2>,
    val mirrorMode: Int,
    val surfaceGroupId: Int,
    val dynamicRange: g0.b0_2,
)
