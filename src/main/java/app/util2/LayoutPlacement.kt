package app.util2

import android.graphics.PointF
import android.util.SizeF
import androidx.compose.ui.unit.IntSize
import editor.model.LayoutPosition
import editor.model.LayoutSize
import kotlin.math.min

/**
 * The pixel point of a position given as fractions of the area: 0.5, 0.5 on 1000x800 gives 500, 400.
 */
fun LayoutPosition.place(area: IntSize): PointF = PointF(x * area.width, y * area.height)

/**
 * The pixel size of content with the given width/height ratio: its width is the layout's width
 * fraction of the area; without a layout it fits into 97% of the area, as
 * PackedVectorMath.scaleWithDefaultRatio and the viewer's PageLayoutAdjuster place it.
 */
fun LayoutSize?.fit(area: IntSize, ratio: Float): SizeF {
    val width = if (this == null) 0.97f * min(area.width.toFloat(), area.height * ratio) else this.width * area.width
    return SizeF(width, width / ratio)
}
