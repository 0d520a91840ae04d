/*
 * Draws one text object onto a page canvas. TextSizeMeasurer gives the box size and font size, and
 * a TextPaint is built from the object's colour, styles and a font file picked from bundled
 * assets. The text is wrapped in a centred StaticLayout of the box width and drawn with the box
 * centre on the object's normalised position, turned by its angle. The canvas matrix is put back
 * afterwards, so the caller can keep drawing on the same canvas.
 */
package com.quarinix.feature.documentstorage.api

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.font.createFontFamilyResolver
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import editor.model.Font
import editor.model.IxriDex
import editor.model.TextStyle
import app.flow5.FontProvider
import app.flow5.TextSizeMeasurer

internal fun Canvas.drawText(
    text: IxriDex,
    context: Context,
    fontProvider: FontProvider
) {
    // Anchor point in canvas pixels, because the position is a fraction of the canvas: x 0.5 on a
    // 1000px-wide canvas gives 500.
    val tx = width * text.layout.position.x
    val ty = height * text.layout.position.y

    val textMeasurer = TextMeasurer(
        createFontFamilyResolver(context),
        // Density 1: the measured pixels equal the sp values, so the font size's value is used as
        // pixels below.
        Density(1f),
        LayoutDirection.Ltr
    )
    // Box size for this canvas size; its width becomes the layout's wrap width, and both
    // dimensions are used to centre the box on the anchor.
    val size = TextSizeMeasurer.measureTextWidth(
        IntSize(width, height),
        text,
        textMeasurer,
        fontProvider
    )
    val textSize = TextSizeMeasurer.measureTextFontSize(size, text, textMeasurer, fontProvider)
    val textSizePx = textSize.value

    val textPaint = TextPaint().apply {
        isAntiAlias = true
        isFilterBitmap = true
        isDither = true
        // parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException for a string it cannot parse.
        color = Color.parseColor(text.color.hex)

        val isBold = text.styles.contains(TextStyle.Bold)
        val isItalic = text.styles.contains(TextStyle.Italic)
        // The asset is chosen by family and by the bold and italic flags together, and any other
        // family falls back to regular Arial. Asset paths are case-sensitive, so each name must
        // match the packaged file exactly, including Arial's upper-case .TTF. createFromAsset
        // throws if the file is missing.
        typeface = Typeface.createFromAsset(
            context.assets,
            "composeResources/com.quarinix.multiplatform.common.stylekit/font/${
                when (text.fontFamily) {
                    Font.Arial -> run {
                        when {
                            isBold && isItalic -> "arial_bold_italic.TTF"
                            isBold -> "arial_bold.TTF"
                            isItalic -> "arial_italic.TTF"
                            else -> "arial.TTF"
                        }
                    }
                    Font.Helvetica -> run {
                        when {
                            isBold && isItalic -> "helvetica_bold_italic.ttf"
                            isBold -> "helvetica_bold.ttf"
                            isItalic -> "helvetica_italic.ttf"
                            else -> "helvetica.ttf"
                        }
                    }
                    Font.TimesNewRoman -> run {
                        when {
                            isBold && isItalic -> "times_bold_italic.ttf"
                            isBold -> "times_bold.ttf"
                            isItalic -> "times_italic.ttf"
                            else -> "times.ttf"
                        }
                    }
                    Font.Avenir -> run {
                        when {
                            isBold && isItalic -> "avenir_bold_italic.otf"
                            isBold -> "avenir_bold.otf"
                            isItalic -> "avenir_italic.otf"
                            else -> "avenir.otf"
                        }
                    }
                    Font.Georgia -> run {
                        when {
                            isBold && isItalic -> "georgia_bold_italic.ttf"
                            isBold -> "georgia_bold.ttf"
                            isItalic -> "georgia_italic.ttf"
                            else -> "georgia.ttf"
                        }
                    }
                    Font.Verdana -> run {
                        when {
                            isBold && isItalic -> "verdana_bold_italic.ttf"
                            isBold -> "verdana_bold.ttf"
                            isItalic -> "verdana_italic.ttf"
                            else -> "verdana.ttf"
                        }
                    }
                    Font.OpenSans -> run {
                        when {
                            isBold && isItalic -> "open_sans_bold_italic.ttf"
                            isBold -> "open_sans_bold.ttf"
                            isItalic -> "open_sans_italic.ttf"
                            else -> "open_sans.ttf"
                        }
                    }
                    else -> "arial.TTF"
                }
            }",
        )
        // Underline and strikethrough are paint flags rather than font files, so they apply to
        // whichever typeface was chosen.
        isUnderlineText = text.styles.contains(TextStyle.Underline)
        isStrikeThruText = text.styles.contains(TextStyle.Strikethrough)
        this.textSize = textSizePx
    }
    // Lines wrap at the measured width truncated to whole pixels and are each centred within it,
    // with no extra line spacing and no font padding.
    val staticLayout = StaticLayout(
        text.text,
        textPaint,
        size.width.toInt(),
        Layout.Alignment.ALIGN_CENTER,
        1.0f,
        0.0f,
        false
    )
    // Top-left of the box, placed so that its centre lies on the anchor: an anchor at (500, 200)
    // with a 300x60 box gives an origin of (350, 170).
    val dx = tx - size.width / 2
    val dy = ty - size.height / 2
    // Turned about its centre by the layout's angle, as the editor shows it and signatures are drawn.
    rotate(text.layout.angle, tx, ty)
    // This translation comes after the rotation, so the box is laid out at (dx, dy) and then
    // turned about (tx, ty) as a whole.
    translate(
        dx,
        dy
    )
    staticLayout.draw(this)
    // Undoes the translation and the turn so later drawing on this canvas is not offset.
    translate(
        -dx,
        -dy
    )
    // The steps are undone in the reverse of the order they were applied. Swapping these two would
    // leave the canvas shifted.
    rotate(-text.layout.angle, tx, ty)
}
