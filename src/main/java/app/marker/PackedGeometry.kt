@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.marker

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize

/**
 * Compose's geometry and unit value classes as the marker's Java classes hold them: Offset, Size,
 * DpOffset and DpSize packed in longs (boxed in states and the slot table), Dp as a float. Their
 * members are compiled under names Java can't write (getX-impl, box-impl, toPx-0680j_4), so the
 * Java code calls them here; Kotlin callers hand their values over through [packed] and read the
 * results back through [dpOffsetOf] and [dpSizeOf].
 */
object PackedGeometry {
    @JvmStatic @JvmName("offsetX") fun offsetX(offset: Offset): Float = offset.x
    @JvmStatic @JvmName("offsetY") fun offsetY(offset: Offset): Float = offset.y
    @JvmStatic @JvmName("plus") fun plus(offset: Offset, other: Offset): Offset = offset + other
    @JvmStatic @JvmName("box") fun box(offset: Offset): Any = offset
    @JvmStatic @JvmName("offset") fun offset(boxed: Any?): Offset = boxed as Offset
    @JvmStatic @JvmName("dragAmount") fun dragAmount(drag: OnDrag): Offset = drag.dragAmount

    @JvmStatic @JvmName("width") fun width(size: Size): Float = size.width
    @JvmStatic @JvmName("height") fun height(size: Size): Float = size.height
    @JvmStatic @JvmName("boxSize") fun boxSize(size: Size): Any = size
    @JvmStatic @JvmName("size") fun size(boxed: Any?): Size = boxed as Size
    @JvmStatic @JvmName("boxIntSize") fun boxIntSize(size: IntSize): Any = size
    @JvmStatic @JvmName("intSize") fun intSize(boxed: Any?): IntSize = boxed as IntSize

    @JvmStatic @JvmName("dpWidth") fun dpWidth(size: DpSize): Float = size.width.value
    @JvmStatic @JvmName("dpHeight") fun dpHeight(size: DpSize): Float = size.height.value
    @JvmStatic @JvmName("dpSize") fun dpSize(width: Float, height: Float): DpSize = DpSize(Dp(width), Dp(height))
    @JvmStatic @JvmName("boxDpSize") fun boxDpSize(size: DpSize): Any = size
    @JvmStatic @JvmName("dpSize") fun dpSize(boxed: Any?): DpSize = boxed as DpSize
    @JvmStatic @JvmName("dpOffset") fun dpOffset(x: Float, y: Float): DpOffset = DpOffset(Dp(x), Dp(y))
    @JvmStatic @JvmName("boxDpOffset") fun boxDpOffset(offset: DpOffset): Any = offset
    @JvmStatic @JvmName("dpOffset") fun dpOffset(boxed: Any?): DpOffset = boxed as DpOffset

    /** [dp] in pixels, as Density.toPx gives it. */
    @JvmStatic @JvmName("toPx") fun toPx(density: Density, dp: Float): Float = with(density) { Dp(dp).toPx() }

    /** [px] in dp, as Density.toDp gives it. */
    @JvmStatic @JvmName("toDp") fun toDp(density: Density, px: Float): Float = with(density) { px.toDp().value }

    fun packed(offset: Offset): Long = offset.packedValue
    fun packed(size: Size): Long = size.packedValue
    fun packed(size: DpSize): Long = size.packedValue
    fun dpOffsetOf(packed: Long): DpOffset = DpOffset(packed)
    fun dpSizeOf(packed: Long): DpSize = DpSize(packed)
}
