// Replacement for the support library's menu model and its framework menu wrapper.
package menus

import android.content.Context
import android.view.Menu

interface MenuModel : Menu

class MenuWrapper(@JvmField val context: Context, @JvmField val model: MenuModel) : Menu by model
