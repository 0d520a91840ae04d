package app.camera4

/** Receives each picture the camera takes: its bytes, rotation, finder rectangle and whether it came from the preview. */
interface FrameListener {
    fun onFrame(image: ByteArray, orientation: Int, finderRect: List<*>, isPreview: Boolean)
}
