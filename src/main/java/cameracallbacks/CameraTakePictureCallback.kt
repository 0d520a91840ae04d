package cameracallbacks

/** Told when a camera view could not take a picture. */
fun interface CameraTakePictureCallback {
    fun onTakePictureFailed()
}
