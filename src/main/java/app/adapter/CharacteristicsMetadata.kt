/*
 * Exposes CameraCharacteristics as a z.r_2, so camera code can read characteristics through it one
 * key at a time.
 */
package app.adapter

import android.hardware.camera2.CameraCharacteristics

class CharacteristicsMetadata(private val characteristics: CameraCharacteristics) : z.r_2() {
    // The characteristic's value, or null when the camera does not list it.
    fun get(key: CameraCharacteristics.Key<*>): Any? = characteristics.get(key)
}
