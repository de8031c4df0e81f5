// Replacement for the support library's small array map, keyed by menu.
package lookup

class ArrayMapLite : HashMap<android.view.Menu, android.view.Menu>()
