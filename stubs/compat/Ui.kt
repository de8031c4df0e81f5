// Replacement for the support library's window delegate (action-mode UI) and its fade-out listener.
package compat

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.Window
import android.widget.PopupWindow
import android.window.OnBackInvokedCallback
import app.adapter.PluginAdapter
import modes.ModeHandle

class CompatDelegate(@JvmField val window: Window, @JvmField val subDecor: View) {
    @JvmField var actionMode: ModeHandle? = null
    @JvmField var actionModeView: View? = null
    @JvmField var actionModePopup: PopupWindow? = null
    @JvmField var fadeAnimator: ViewPropertyAnimator? = null
    @JvmField var backCallback: OnBackInvokedCallback? = null
    @JvmField val showPopupRunnable = Runnable {
        actionModePopup?.showAtLocation(actionModeView, Gravity.TOP or Gravity.FILL_HORIZONTAL, 0, 0)
    }

    // With no action mode left, the back callback registered for it is dropped.
    fun onActionModeFinished() {
        val callback = backCallback ?: return
        if (actionMode == null && Build.VERSION.SDK_INT >= 33) {
            window.onBackInvokedDispatcher.unregisterOnBackInvokedCallback(callback)
            backCallback = null
        }
    }
}

// kind 2: the end of the action-mode fade-out of the adapter's delegate (the adapter's secondary).
class FadeListener(@JvmField val kind: Int, @JvmField val owner: PluginAdapter) : AnimatorListenerAdapter() {
    /**
     * AppCompat's fade-out end also calls killMode on the context bar; here the action-mode view
     * is a plain View, so its mode is never cleared.
     */
    override fun onAnimationEnd(animation: Animator) {
        val delegate = owner.secondary as CompatDelegate
        val view = delegate.actionModeView ?: return
        view.visibility = View.GONE
        val popup = delegate.actionModePopup
        if (popup != null) popup.dismiss() else (view.parent as? View)?.requestApplyInsets()
        delegate.fadeAnimator?.setListener(null)
        delegate.fadeAnimator = null
        delegate.subDecor.requestApplyInsets()
    }
}
