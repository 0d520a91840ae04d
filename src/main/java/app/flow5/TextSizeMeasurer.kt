package app.flow5

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.text.TextMeasurer as J
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize
import app.util2.getComposeTextStyle as createTextStyle
import editor.model.IxriDex

object TextSizeMeasurer {
    // Reference font size the text is measured at
    val defaultTextSize: TextUnit = 100.sp

    @JvmStatic
    fun measureTextFontSize(availableSize: Size, text: IxriDex, locals: J, fontProvider: FontProvider): TextUnit {
        val str = text.text
        // Empty text is measured as "0" so there is a nonzero size to divide by.
        val s = if (str.length == 0) "0" else str
        val base = defaultTextSize
        val measured = locals.measure(s, text.createTextStyle(base, fontProvider))
        val width = availableSize.width
        // Measured size: the width and the height of the text's layout in pixels
        val size = measured.size
        val min = Math.min(width / size.width, availableSize.height / size.height)
        // Keep the unit and scale the value
        val scaled = base * min
        return scaled * 0.95f
    }

    @JvmStatic
    fun measureTextLayoutSize(availableSize: TextUnit, text: IxriDex, locals: J, fontProvider: FontProvider): Size {
        val str = text.text
        val packed = locals.measure(if (str.length == 0) "0" else str, text.createTextStyle(availableSize, fontProvider)).size.toSize()
        // An unspecified size
        if (packed == Size.Unspecified) {
            // An unspecified measurement ends here with an exception instead of a size.
            throw NullPointerException()
        }
        // Dividing by 0.95 undoes the fit margin; for example, 95 becomes 100.
        val width = packed.width / 0.95f
        val height = packed.height / 0.95f
        return Size(width, height)
    }

    @JvmStatic
    fun measureTextWidth(availableSize: IntSize, text: IxriDex, locals: J, fontProvider: FontProvider): Size {
        val str = text.text
        val size = locals.measure(if (str.length == 0) "0" else str, text.createTextStyle(defaultTextSize, fontProvider)).size
        // Width-to-height ratio of the text measured at the reference size
        return fitToAspectRatio(
            text.layout.size,
            availableSize.toSize(),
            size.width.toFloat() / size.height
        )
    }

    // The layout's width is a fraction of the available width; the height follows from the ratio,
    // e.g. width 0.5 of 1000 px and ratio 2 give 500 x 250. (Same rule as app.util2's
    // PackedVectorMath.toAbsoluteSizeWithRatio, which is still pending.)
    private fun fitToAspectRatio(sizeMode: editor.model.LayoutSize, availableSize: Size, aspectRatio: Float): Size {
        val desiredWidth = availableSize.width * sizeMode.width
        return Size(desiredWidth, desiredWidth / aspectRatio)
    }
}
