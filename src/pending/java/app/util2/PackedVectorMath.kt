package app.util2

import editor.model.LayoutPosition
import editor.model.LayoutSize

/**
 * packIntPair masks low so a negative value leaves the upper half intact: packIntPair(1, -1) is
 * 0x1_FFFFFFFF. unpackToSize gets the sign back through toInt.
 */
object PackedVectorMath {

    // Packs two ints into one Long, the first in the upper 32 bits.
    @JvmStatic
    inline fun packIntPair(
        high: Int,
        low: Int,
    ): Long = high.toLong() shl 32 or (low.toLong() and 0xFFFFFFFFL)

    @JvmStatic
    fun LayoutPosition.toAbsoluteFromPage(packedSize: Long): Long =
        R6.y3_2.a(e1.f_2.d(packedSize) * x, e1.f_2.b(packedSize) * y)

    @JvmStatic
    fun LayoutSize.toAbsoluteSizeWithRatio(
        packedSize: Long,
        aspectRatio: Float,
    ): Long {
        // Only width is used; the second value comes from aspectRatio, e.g. width 100 and ratio 2
        // give 50.
        val desiredWidth = e1.f_2.d(packedSize) * width
        return R6.B3_2.a(desiredWidth, desiredWidth / aspectRatio)
    }

    // Without a size, fits the aspect ratio into 97% of the page.
    @JvmStatic
    fun LayoutSize?.scaleWithDefaultRatio(
        packedSize: Long,
        aspectRatio: Float,
    ): Long {
        val size =
            this ?: run {
                val ratio = e1.f_2.d(packedSize) / e1.f_2.b(packedSize)
                if (aspectRatio > ratio) {
                    // Example: ratio 0.5 and aspectRatio 1 give LayoutSize(0.97, 0.485), and only
                    // 0.97 reaches the result.
                    LayoutSize(0.97f, 0.97f * ratio / aspectRatio)
                } else {
                    LayoutSize(0.97f * aspectRatio / ratio, 0.97f)
                }
            }

        return size.toAbsoluteSizeWithRatio(packedSize, aspectRatio)
    }

    @JvmStatic
    fun ratioOf(size: Long, reference: Long): LayoutSize =
        LayoutSize(e1.f_2.d(size) / e1.f_2.d(reference), e1.f_2.b(size) / e1.f_2.b(reference))

    @JvmStatic
    fun ratioOfSize(offset: Long, target: Long): LayoutPosition =
        LayoutPosition(e1.c_2.e(offset) / e1.f_2.d(target), e1.c_2.f(offset) / e1.f_2.b(target))

    // Turns a packed pair of ints into a packed float size.
    @JvmStatic
    fun unpackToSize(packed: Long): Long =
        R6.B3_2.a((packed shr 32).toInt().toFloat(), (packed and 0xffffffffL).toInt().toFloat())
}
