package camerasize

import android.util.Size

/**
 * The largest size a camera use case takes when no size is set: filter keeps the supported sizes
 * that fit in it (all of them when none fits).
 */
open class CameraSizeSpec(val maxSize: Size) {
    fun filter(sizes: List<Size>): List<Size> =
        sizes.filter { it.width <= maxSize.width && it.height <= maxSize.height }.ifEmpty { sizes }
}
