package app.flow5

import G1.J
import R6.x3_2
import S1.m_2
import S6.c7_2
import app.util2.PackedVectorMath
import app.util2.createTextStyle
import e1.f_2
import editor.model.IxriDex

object TextSizeMeasurer {
    // Reference font size the text is measured at
    @JvmField
    val defaultTextSize: Long = c7_2.c(100)

    @JvmStatic
    fun measureTextFontSize(availableSize: Long, text: IxriDex, locals: J, fontProvider: FontProvider): Long {
        val str = text.text
        // Empty text is measured as "0" so there is a nonzero size to divide by.
        val s = if (str.length == 0) "0" else str
        val base = defaultTextSize
        val measured = J.a(locals, s, text.createTextStyle(base, fontProvider))
        val width = f_2.d(availableSize)
        // Measured size packs the width in the upper and the height in the lower 32 bits
        val size = measured.c
        val min = Math.min(width / (size shr 32).toInt(), f_2.b(availableSize) / (size and 0xffffffffL).toInt())
        c7_2.a(base)
        // Keep the unit bits and scale the value
        val scaled = c7_2.i(base and 0xff00000000L, m_2.c(base) * min)
        c7_2.a(scaled)
        return c7_2.i(scaled and 0xff00000000L, m_2.c(scaled) * 0.95f)
    }

    @JvmStatic
    fun measureTextLayoutSize(availableSize: Long, text: IxriDex, locals: J, fontProvider: FontProvider): Long {
        val str = text.text
        val packed = PackedVectorMath.toPackedSize(
            J.a(locals, if (str.length == 0) "0" else str, text.createTextStyle(availableSize, fontProvider)).c
        )
        // Packed value of an unspecified size
        if (packed == 9205357640488583168L) {
            // An unspecified measurement ends here with an exception instead of a size.
            x3_2.b()
            throw NullPointerException()
        }
        // Dividing by 0.95 undoes the fit margin; for example, 95 becomes 100.
        val width = Float.fromBits((packed shr 32).toInt()) / 0.95f
        val height = Float.fromBits((packed and 0xffffffffL).toInt()) / 0.95f
        val widthBits = width.toRawBits().toLong()
        return (height.toRawBits().toLong() and 0xffffffffL) or (widthBits shl 32)
    }

    @JvmStatic
    fun measureTextWidth(availableSize: Long, text: IxriDex, locals: J, fontProvider: FontProvider): Long {
        val str = text.text
        val size = J.a(locals, if (str.length == 0) "0" else str, text.createTextStyle(defaultTextSize, fontProvider)).c
        // Width-to-height ratio of the text measured at the reference size
        return PackedVectorMath.fitToAspectRatio(
            text.layout.sizeMode,
            availableSize,
            (size shr 32).toInt().toFloat() / (size and 0xffffffffL).toInt()
        )
    }
}
