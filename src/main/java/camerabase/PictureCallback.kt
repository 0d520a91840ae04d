package camerabase

/** Receives each picture a camera view takes: the JPEG bytes and their rotation in degrees. */
fun interface PictureCallback {
    fun onPictureTaken(image: ByteArray, imageOrientation: Int)
}
