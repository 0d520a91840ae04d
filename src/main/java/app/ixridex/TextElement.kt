/*
 * Holds one text item on a page: its content, layout, color, font and styles.
 */
package app.ixridex

import app.signature.db.LayoutEntity

class TextElement(
    val id: String,
    val pageId: String,
    val text: String,
    val layout: LayoutEntity,
    val color: String,
    val font: String,
    val styles: String
)
