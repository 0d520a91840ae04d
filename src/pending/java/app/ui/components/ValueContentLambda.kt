/*
 * Provides composition locals around content. Mode 1 provides ColorLocal from longValue, then runs
 * a mode 0 instance inside it. Mode 0 provides ValueLocal as floatValue or, when that is null, the
 * alpha of the same color.
 */
package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color

class ValueContentLambda private constructor(
    val mode: Int,
    val longValue: Long,
    val floatValue: Float?,
    val content: @Composable () -> Unit
) : Function2<Composer?, Int, Unit> {

  /**
   * The mode 1 and mode 0 constructors differ only by parameter order: longValue first selects
   * mode 1, floatValue first selects mode 0.
   */
  constructor(longValue: Long, floatValue: Float?, content: @Composable () -> Unit) :
      this(1, longValue, floatValue, content)

  constructor(floatValue: Float?, content: @Composable () -> Unit, longValue: Long) :
      this(0, longValue, floatValue, content)

  override fun invoke(
    p1: Composer?,
    p2: Int
  ) {
    when (mode) {
      // Provides the float value or, when there is none, the alpha of the color.
      0 -> if ((p2 and 0b0011) != 0b0010 || !p1!!.skipping) {
        if (floatValue != null) {
          // Separate group keys for the two branches make a switch between null and non-null
          // floatValue replace the group rather than reuse it.
          p1!!.startReplaceGroup(-1178229056)
          CompositionLocalProvider(ValueLocal provides floatValue, content, p1, 0b001000)
          p1.endReplaceGroup()
        } else {
          p1!!.startReplaceGroup(-1178050310)
          CompositionLocalProvider(ValueLocal provides Color(longValue.toULong()).alpha, content, p1, 0b001000)
          p1.endReplaceGroup()
        }
      } else {
        p1.skipToGroupEnd()
      }

      // Provides the color, then the value inside it through a mode 0 lambda.
      else -> if ((p2 and 0b0011) != 0b0010 || !p1!!.skipping) {
        CompositionLocalProvider(
          ColorLocal provides Color(longValue.toULong()),
          U0.b_2.c(-1132188434, ValueContentLambda(floatValue, content, longValue), p1),
          p1,
          0b111000
        )
      } else {
        p1.skipToGroupEnd()
      }
    }
  }
}
