// Replacement for the loader manager's state model (outside code).
package loaders

class LoaderStateModel {
    companion object {
        @JvmField val FACTORY: (Class<*>) -> Any = { LoaderStateModel() }
    }
}
