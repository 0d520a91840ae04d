/*
 * Replays HeaderLayout when mode is 0 and ListLayout for any other mode, passing both slots and
 * the modifier unchanged.
 */
package app.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class SlotLayoutLambda(
  val first: Function3<Any?, Composer?, Int, Unit>,
  val modifier: Modifier?,
  val second: Function3<Any?, Composer?, Int, Unit>,
  val flags: Int,
  val mode: Int
) : Function2<Composer?, Int, Unit> {

  override fun invoke(composer: Composer?, changed: Int) {
    // The incoming changed value is ignored; the stored flags, with their lowest bit set, go to
    // both layouts.
    val merged = updateChangedFlags(flags or 1)
    if (mode == 0) {
      HeaderLayout(
        first,
        modifier,
        second,
        composer,
        merged
      )
    } else {
      ListLayout(
        first,
        modifier,
        second,
        composer,
        merged
      )
    }
  }
}
