// Replacement for the support library's action mode and its framework wrapper.
package modes

import android.content.Context
import android.view.ActionMode
import android.view.Menu
import android.view.MenuInflater
import android.view.View

interface ModeHandle {
    var title: CharSequence?
    var subtitle: CharSequence?
    var customView: View?
    val menu: Menu
    fun invalidate()
    fun finish()
}

class WrappedMode(private val context: Context, @JvmField val handle: ModeHandle) : ActionMode() {
    override fun setTitle(title: CharSequence?) { handle.title = title }
    override fun setTitle(resId: Int) { handle.title = context.getString(resId) }
    override fun setSubtitle(subtitle: CharSequence?) { handle.subtitle = subtitle }
    override fun setSubtitle(resId: Int) { handle.subtitle = context.getString(resId) }
    override fun setCustomView(view: View?) { handle.customView = view }
    override fun invalidate() = handle.invalidate()
    override fun finish() = handle.finish()
    override fun getMenu(): Menu = handle.menu
    override fun getTitle() = handle.title
    override fun getSubtitle() = handle.subtitle
    override fun getCustomView() = handle.customView
    /**
     * This stub builds a plain MenuInflater from the context, whereas the support library's
     * wrapper asks the wrapped mode for its inflater.
     */
    override fun getMenuInflater() = MenuInflater(context)
}
