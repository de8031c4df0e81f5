/*
 * Maps a camera id to its saved state; newSession takes the entry for its camera as the restored
 * map.
 */
package app.adapter

class SavedStates {
    // Saved state by camera id.
    @JvmField
    val states = HashMap<Any?, Map<*, *>>()
}
