package app.camera.control

class j_2 {
    @JvmField
    var a: f7.d_2? = null
}
