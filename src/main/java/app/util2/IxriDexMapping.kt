package app.util2

import app.ixridex.TextElement
import editor.model.Font
import editor.model.IxriDex
import editor.model.SignatureColor
import editor.model.TextStyle

/**
 * A stored text back to the editor's model: color and font by enum name, the styles from their
 * names written one after another.
 */
fun restoreIxriDex(element: TextElement): IxriDex = IxriDex(
    element.id, element.pageId, element.text, element.layout.toLayout(),
    SignatureColor.valueOf(element.color), Font.valueOf(element.font),
    TextStyle.entries.filterTo(LinkedHashSet()) { element.styles.contains(it.name) },
)
