/*
 * A Runnable that calls onCameraOpened on its callback when run; mode 0 and every other mode make
 * the same call.
 */
package app.camera3

import camerabase.CameraOpenCallback

class OpenCallbackRunnable(
    val cameraOpenCallback: CameraOpenCallback,
    val mode: Int,
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                cameraOpenCallback.onCameraOpened()
            }

            else -> {
                cameraOpenCallback.onCameraOpened()
            }
        }
    }
}
