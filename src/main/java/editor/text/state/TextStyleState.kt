/*
 * Holds the text color, font and a duplicate-free set of style options.
 */
package editor.text.state

import editor.model.Font
import editor.model.SignatureColor
import editor.model.TextStyle as HStyle

data class TextStyleState(
    val color: SignatureColor,
    val fontFamily: Font,
    val styles: Set<HStyle>
)
