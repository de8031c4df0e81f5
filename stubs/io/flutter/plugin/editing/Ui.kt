// Replacement for the font request callback that also provides the model provider.
package io.flutter.plugin.editing

import android.graphics.Typeface
import android.widget.TextView
import androidx.lifecycle.a1_2
import androidx.lifecycle.b1_2
import loaders.LoaderStateModel

// kind 0: font callback for the TextView in X, Y keeps the last failure reason; kind 1: provider over the store in X.
class a_2(@JvmField val kind: Int, @JvmField var X: Any?) {
    @JvmField
    var Y: Any? = null

    fun onTypefaceRetrieved(typeface: Typeface) {
        (X as TextView).typeface = typeface
    }

    fun onTypefaceRequestFailed(reason: Int) {
        Y = reason
    }

    fun get(): Any = a1_2(X as b1_2, LoaderStateModel.FACTORY)
}
