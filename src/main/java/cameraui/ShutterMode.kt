package cameraui

/** The shutter button's modes, as its `mode` XML attribute gives them. */
enum class ShutterMode(val value: Int) {
    Auto(0),
    Manual(1),
}
