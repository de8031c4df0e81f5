// Replacement for the item store (outside code).
package store

class Store {
    @JvmField val items = ArrayList<StoreItem>()

    companion object {
        @JvmField val LOCK = Any()

        @JvmStatic
        fun attach(store: Store, item: StoreItem) {
            store.items.add(item)
        }
    }
}

open class StoreItem
