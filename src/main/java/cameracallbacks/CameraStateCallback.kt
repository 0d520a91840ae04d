package cameracallbacks

/** Told when the camera view's lifecycle resumes and pauses the camera. */
interface CameraStateCallback {
    fun onResume()

    fun onPause()
}
