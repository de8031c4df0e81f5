package app.camera.control

class k_2(@JvmField val b: z.r_2)
