package app.util2

import editor.model.LayoutPosition
import editor.model.LayoutSize

/**
 * packIntPair masks low so a negative value leaves the upper half intact: packIntPair(1, -1) is
 * 0x1_FFFFFFFF. unpackToSize gets the sign back through toInt.
 */
object PackedVectorMath {

    // Compose's packed Size and Offset: the first float's bits in the upper 32 bits, the second's
    // in the lower (Size.width/height, Offset.x/y read them back).
    private fun packFloats(first: Float, second: Float): Long =
        first.toRawBits().toLong() shl 32 or (second.toRawBits().toLong() and 0xFFFFFFFFL)

    private fun width(packed: Long): Float = Float.fromBits((packed shr 32).toInt())

    private fun height(packed: Long): Float = Float.fromBits((packed and 0xFFFFFFFFL).toInt())

    // Packs two ints into one Long, the first in the upper 32 bits.
    @JvmStatic
    inline fun packIntPair(
        high: Int,
        low: Int,
    ): Long = high.toLong() shl 32 or (low.toLong() and 0xFFFFFFFFL)

    @JvmStatic
    fun LayoutPosition.toAbsoluteFromPage(packedSize: Long): Long =
        packFloats(width(packedSize) * x, height(packedSize) * y)

    @JvmStatic
    fun LayoutSize.toAbsoluteSizeWithRatio(
        packedSize: Long,
        aspectRatio: Float,
    ): Long {
        // Only width is used; the second value comes from aspectRatio, e.g. width 100 and ratio 2
        // give 50.
        val desiredWidth = width(packedSize) * width
        return packFloats(desiredWidth, desiredWidth / aspectRatio)
    }

    // Without a size, fits the aspect ratio into 97% of the page.
    @JvmStatic
    fun LayoutSize?.scaleWithDefaultRatio(
        packedSize: Long,
        aspectRatio: Float,
    ): Long {
        val size =
            this ?: run {
                val ratio = width(packedSize) / height(packedSize)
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
        LayoutSize(width(size) / width(reference), height(size) / height(reference))

    @JvmStatic
    fun ratioOfSize(offset: Long, target: Long): LayoutPosition =
        LayoutPosition(width(offset) / width(target), height(offset) / height(target))

    // Turns a packed pair of ints into a packed float size.
    @JvmStatic
    fun unpackToSize(packed: Long): Long =
        packFloats((packed shr 32).toInt().toFloat(), (packed and 0xffffffffL).toInt().toFloat())
}
