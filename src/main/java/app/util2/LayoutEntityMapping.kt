package app.util2

import app.signature.db.LayoutEntity
import editor.model.LayoutPosition
import editor.model.LayoutSize
import editor.model.PageObjectLayout

/**
 * Stored layout columns (x, y, width, height, angle) to a page object layout and back.
 */
fun LayoutEntity.toLayout(): PageObjectLayout =
    PageObjectLayout(LayoutPosition(x, y), LayoutSize(width, height), angle)

fun PageObjectLayout.toEntity(): LayoutEntity =
    LayoutEntity(position.x, position.y, size.width, size.height, angle)
