/*
 * Turns off one view flag. isAutoHandwritingEnabled exists only from API level 33 on.
 */
package app.adapter

import android.view.View

object InputViewHelper {
    // The view's own text input handles stylus handwriting, so the framework's automatic start is off.
    fun prepare(view: View) {
        view.isAutoHandwritingEnabled = false
    }
}
