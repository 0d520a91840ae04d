package app.support

import editor.model.PageObjectLayout
import editor.model.LayoutPosition
import editor.model.LayoutSize

/**
 * times is the number of quarter turns and must be 0..3; any other value throws.
 */
fun PageObjectLayout.rotateRectangle(width: Float, times: Int): PageObjectLayout {
  val newPosition = when (times) {
    0 -> position
    // For example, (0.2, 0.3) becomes (0.7, 0.2).
    1 -> LayoutPosition(1 - position.y, position.x)
    2 -> LayoutPosition(1 - position.x, 1 - position.y)
    3 -> LayoutPosition(position.y, 1 - position.x)
    else -> throw IllegalStateException("Invalid rotation times: $times")
  }
  // For example, angle 300 with times 2 gives 480 % 360 = 120.
  val newAngle = (angle + times * 90) % 360
  val newSize = when (times) {
    0, 2 -> size
    1, 3 -> LayoutSize(width = size.width * width, height = size.height / width)
    else -> throw IllegalStateException("Invalid rotation times: $times")
  }
  return PageObjectLayout(position = newPosition, size = newSize, angle = newAngle)
}
