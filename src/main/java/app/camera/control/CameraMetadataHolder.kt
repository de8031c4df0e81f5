package app.camera.control

class CameraMetadataHolder(@JvmField val b: z.r_2)
