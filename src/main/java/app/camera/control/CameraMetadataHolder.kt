/*
 * Wraps one z.r_2 metadata object; the zoom test builds it around CharacteristicsMetadata.
 */
package app.camera.control

class CameraMetadataHolder(@JvmField val metadata: z.r_2)
