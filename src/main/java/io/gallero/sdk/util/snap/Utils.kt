package io.gallero.sdk.util.snap

import android.hardware.Camera

/** Camera1 parameter helpers of the SDK's camera view. */
object Utils {
    @JvmStatic
    fun enableContinuousFocus(parameters: Camera.Parameters?) {
        val modes = parameters?.supportedFocusModes ?: return
        if (Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE in modes) {
            parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
        }
    }

    @JvmStatic
    fun isFlashSupported(parameters: Camera.Parameters?): Boolean =
        parameters?.supportedFlashModes?.contains(Camera.Parameters.FLASH_MODE_TORCH) == true

    @JvmStatic
    fun getLargestPictureSize(parameters: Camera.Parameters): Camera.Size =
        parameters.supportedPictureSizes.maxBy { it.width * it.height }
}
