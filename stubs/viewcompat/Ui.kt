// Replacement for the support library's view helpers (cached property animators).
package viewcompat

import android.view.View
import android.view.ViewPropertyAnimator
import java.util.WeakHashMap

object ViewHelpers {
    val tagMap = WeakHashMap<View, ViewPropertyAnimator>()

    fun animate(view: View?): ViewPropertyAnimator = tagMap.getOrPut(view!!) { view.animate() }
}
