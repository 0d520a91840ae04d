package capture

import app.camera4.CameraHostImpl

/** What one picture is taken with: the camera host it goes to, the shutter sound and the flash. */
class PictureTransaction {
    lateinit var host: CameraHostImpl
    var playShutterSound: Boolean = true
    var useFlash: Boolean = true
}
