package app.geometry

import editor.model.LayoutPosition
import editor.model.LayoutSize
import editor.model.PageObjectLayout

/**
 * A page object's layout (relative to its page) after the page turns [times] quarter turns
 * clockwise; [ratio] is the page's width over height, which the size is rescaled by on odd turns.
 */
fun rotateRectangle(layout: PageObjectLayout, ratio: Float, times: Int): PageObjectLayout {
    val turns = Math.floorMod(times, 4)
    val (x, y) = layout.position.x to layout.position.y
    val position = when (turns) {
        1 -> LayoutPosition(1 - y, x)
        2 -> LayoutPosition(1 - x, 1 - y)
        3 -> LayoutPosition(y, 1 - x)
        else -> layout.position
    }
    val size = if (turns % 2 == 1) LayoutSize(layout.size.width * ratio, layout.size.height / ratio) else layout.size
    return PageObjectLayout(position, size, (layout.angle + turns * 90) % 360)
}
