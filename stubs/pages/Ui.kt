// Replacement for the support library's fragment (page) manager and its lifecycle dispatch.
package pages

import app.adapter.PluginAdapter

// A page and the manager it was added to.
class Page(@JvmField val manager: PageManager) {
    /**
     * Returns the manager always, where AndroidX Fragment.getParentFragmentManager throws
     * IllegalStateException for a fragment not attached to a manager.
     */
    fun parentManager() = manager
}

class PageHost(@JvmField val owner: Any?)

// parent: the page that hosts this manager's pages, null at the top.
class PageManager(@JvmField val host: PageHost, @JvmField val parent: Page?) {
    @JvmField
    val lifecycleDispatcher = PluginAdapter(this)
}
