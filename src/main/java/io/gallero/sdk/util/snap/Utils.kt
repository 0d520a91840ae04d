/*
 * Reads and adjusts Camera.Parameters to pick focus modes and picture sizes and to check flash
 * support. Nothing is stored between calls. The two focus methods read the supported modes through
 * getSupportedFocusModes, which turns a null parameters object or list into an empty list. The
 * focus methods only set the mode when the camera lists it as supported. The size pickers rank
 * candidates with the private AreaComparator, which orders by pixel count, and
 * AspectRatioComparator, which orders by distance from a target width/height ratio.
 */
package io.gallero.sdk.util.snap

import android.hardware.Camera
import io.gallero.sdk.exceptions.camera.CameraParametersException
import java.util.Collections

internal object Utils {
    /**
     * Largest absolute gap between a size's width/height ratio and the target that still counts as
     * a match in getLargestSizeWithAspectRatioMatch; for example, 1.7 against 1.778 passes.
     */
    const val ASPECT_TOLERANCE = 0.1

    @JvmStatic
    fun enableAutoFocus(parameters: Camera.Parameters?) {
        parameters ?: return

        val focusModes = getSupportedFocusModes(parameters)

        // Changes the mode only if auto focus is supported and not already set; otherwise the
        // parameters are left unchanged.
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO) && parameters.focusMode != Camera.Parameters.FOCUS_MODE_AUTO) {
            parameters.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
        }
    }

    @JvmStatic
    fun enableContinuousFocus(parameters: Camera.Parameters?) {
        parameters ?: return

        val focusModes = getSupportedFocusModes(parameters)

        // Preference order is continuous picture, then continuous video, then auto; if none is
        // supported, the focus mode is left unchanged.
        when {
            focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) -> parameters.focusMode =
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
            focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO) -> parameters.focusMode =
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
            focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO) -> parameters.focusMode =
                Camera.Parameters.FOCUS_MODE_AUTO
        }
    }

    @JvmStatic
    fun findByWidthAndHeight(parameters: Camera.Parameters, width: Int, height: Int): Camera.Size? =
        parameters.supportedPictureSizes.firstOrNull() { it.width == width && it.height == height }

    @JvmStatic
    fun getBestAspectPictureSize(
        displayOrientation: Int,
        width: Int,
        height: Int,
        parameters: Camera.Parameters,
        closeEnough: Double
    ): Camera.Size? {
        // At 90 or 270 degrees the display is rotated, so the ratio is inverted; for example,
        // 1080x1920 at 90 gives 1920/1080 ≈ 1.778.
        val targetRatio = if (displayOrientation == 90 || displayOrientation == 270) height.toDouble() / width else width.toDouble() / height
        val supportedPictureSizes = parameters.supportedPictureSizes
        // Sorts largest area first, so among sizes with the same ratio the larger one is found
        // first and kept, since only a strictly smaller difference replaces it.
        Collections.sort(supportedPictureSizes, Collections.reverseOrder(AreaComparator()))

        var size: Camera.Size? = null
        var ratio: Double
        var result: Camera.Size? = null
        var minDiff = Double.MAX_VALUE

        for (localSize in supportedPictureSizes) {
            ratio = localSize.width.toDouble() / localSize.height
            val newMinDiff = ratio - targetRatio
            if (Math.abs(newMinDiff) < minDiff) {
                size = localSize
                minDiff = Math.abs(newMinDiff)
            }
            // Stops at the first size whose ratio difference is under closeEnough; for a 1.778
            // target, 4000x3000 (diff 0.444) is passed over and 3840x2160 (diff 0) ends the loop.
            if (minDiff < closeEnough) {
                break
            }
        }

        size?.let {
            result = it
        }

        return result
    }

    @Throws(CameraParametersException::class)
    @JvmStatic
    fun getLargestPictureSize(parameters: Camera.Parameters): Camera.Size {
        val supportedPictureSizes = parameters.supportedPictureSizes
        if (supportedPictureSizes == null || supportedPictureSizes.isEmpty()) {
            throw CameraParametersException("Could not get a list of camera picture sizes. Camera parameters are invalid.")
        }

        var currentMax: Camera.Size? = null
        for (i in supportedPictureSizes) {
            // A strict greater-than keeps the first of several sizes that share the maximum area.
            if (currentMax == null || i.width * i.height > currentMax.width * currentMax.height) {
                currentMax = i
            }
        }

        return currentMax!!
    }

    @JvmStatic
    fun getLargestSizeWithAspectRatioMatch(sizes: List<Camera.Size>, targetAspect: Double): Camera.Size {
        val areaComparator = AreaComparator()
        val filtered = mutableListOf<Camera.Size>()

        for (size in sizes) {
            val aspectRatio = size.width.toDouble() / size.height

            // Keeps sizes within the tolerance; for a 1.778 target, 1920x1080 stays and 1600x1200
            // (1.333) is dropped.
            if (Math.abs(targetAspect - aspectRatio) < Utils.ASPECT_TOLERANCE) {
                filtered.add(size)
            }
        }

        return if (filtered.isEmpty()) {
            // With no size in tolerance, falls back to the size with the closest ratio regardless
            // of area; an empty list makes Collections.min throw NoSuchElementException.
            Collections.min(sizes, AspectRatioComparator(targetAspect))
        } else {
            Collections.max(filtered, areaComparator)
        }
    }

    @JvmStatic
    fun isFlashSupported(parameters: Camera.Parameters?): Boolean {
        val supportedFlashModes: List<String>? = parameters?.supportedFlashModes

        // Returns false for null parameters, a null or empty mode list, or a list whose only entry
        // is the off mode.
        return !supportedFlashModes.isNullOrEmpty() &&
            !(supportedFlashModes.size == 1 && supportedFlashModes[0] == Camera.Parameters.FLASH_MODE_OFF)
    }

    fun getSupportedFocusModes(parameters: Camera.Parameters?): List<String> =
        parameters?.supportedFocusModes ?: emptyList()

    private class AreaComparator : Comparator<Camera.Size> {
        // Ascending by pixel count; callers use reverseOrder or max to get the largest size.
        override fun compare(lhs: Camera.Size, rhs: Camera.Size) = (lhs.width * lhs.height) - (rhs.width * rhs.height)
    }

    private class AspectRatioComparator(val targetRatio: Double) : Comparator<Camera.Size> {
        override fun compare(lhs: Camera.Size, rhs: Camera.Size): Int {
            val lhsAspectRatio = lhs.width.toDouble() / lhs.height
            val rhsAspectRatio = rhs.width.toDouble() / rhs.height
            // A size closer to the target ratio compares as smaller, so Collections.min returns
            // the closest one.
            return if (Math.abs(lhsAspectRatio - targetRatio) - Math.abs(rhsAspectRatio - targetRatio) >= 0) 1 else -1
        }
    }
}
