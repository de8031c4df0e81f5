package app.camera.control

enum class e1_2 { DEFAULT }
