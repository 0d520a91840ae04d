package layout

import android.util.Size
import android.view.View

/**
 * How a preview of a given size lies over a view: the width and height factors, relative to the
 * view's measured size, that fill the view (cropping) or fit in it (letterboxing).
 */
object PreviewAlignment {
    fun fillScale(view: View, previewSize: Size): Pair<Float, Float> = scale(view, previewSize, fill = true)

    fun fitScale(view: View, previewSize: Size): Pair<Float, Float> = scale(view, previewSize, fill = false)

    private fun scale(view: View, previewSize: Size, fill: Boolean): Pair<Float, Float> {
        val width = view.measuredWidth.toFloat()
        val height = view.measuredHeight.toFloat()
        if (width <= 0f || height <= 0f || previewSize.width <= 0 || previewSize.height <= 0) return 1f to 1f
        val widthScale = width / previewSize.width
        val heightScale = height / previewSize.height
        val scale = if (fill) maxOf(widthScale, heightScale) else minOf(widthScale, heightScale)
        return previewSize.width * scale / width to previewSize.height * scale / height
    }
}
