/*
 * Replays one of three composable bodies chosen by mode, each casting untyped fields to the types
 * that mode expects. Mode 0 sizes a ChipRow from two measured values of a MenuScopeImpl. Mode 1
 * computes padding and passes it to the content. Mode 2 remembers animation inputs across
 * compositions and hands them to a function from the androidx.compose.animation package. Each mode
 * skips its body when the changed mask's low two bits equal 2 and the composer reports it may
 * skip.
 */
package app.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Constraints

class StateAnimationLambda(
  val target: Any?,
  val expected: Any?,
  val items: Any?,
  val list: Any?,
  val sizeOrNull: Any?,
  val content: Function<*>,
  val mode: Int,
) : Function2<Composer?, Int, Unit> {

  override fun invoke(
    p1: Composer?,
    changed: Int
  ) {
    when (mode) {
      // For example, changed = 6 has low bits 2, so a skipping composer skips the group; changed =
      // 5 always runs the body.
      0 -> if ((changed and 3) != 2 || !p1!!.skipping) {
        val scope = list as MenuScopeImpl
        val density = scope.density
        // Both measured values are converted to dp with the scope's density; the first goes into
        // the inner modifier call, the second into the outer one.
        val firstSize = with(density) { (scope.first as M0.l0_2).j().toDp() }
        val modifier = androidx.compose.foundation.layout.d_2.n(
          androidx.compose.foundation.layout.d_2.e(sizeOrNull as Modifier, 0.0f, firstSize.value, 1),
          with(density) { (scope.second as M0.l0_2).j().toDp() }.value
        )
        ChipRow(
          target as f0.O_2,
          expected as M0.g0_2,
          items as j0.C0_2,
          modifier,
          content as Function3<Any?, Composer?, Int, Unit>,
          p1,
          0b110000
        )
      } else
        p1!!.skipToGroupEnd()

      1 -> if ((changed and 3) != 2 || !p1!!.skipping) {
        val measureScope = expected as v1.e0_2
        val paddingValues = o0.c0_2(target as o0.A0_2, measureScope)
        // Top padding is kept only when items is empty; any item sets it to zero.
        val top = if ((items as List<*>).isEmpty())
          paddingValues.d()
        else
          0.0f
        // Bottom uses this pixel height when list is non-empty and a height is present, e.g. 48 px
        // at density 2 gives 24 dp; otherwise the padding's own bottom value is used.
        val bottomHeight = sizeOrNull as Int?
        val bottom = if (!(list as List<*>).isEmpty() && bottomHeight != null)
          with(measureScope) { bottomHeight.toDp() }.value
        else
          paddingValues.a()
        val start = androidx.compose.foundation.layout.a_2.h(paddingValues, measureScope.layoutDirection)
        val end = androidx.compose.foundation.layout.a_2.g(paddingValues, measureScope.layoutDirection)
        (content as Function3<Any?, Composer?, Int, Unit>).invoke(
          o0.n0_2(start, top, end, bottom),
          p1,
          0
        )
      } else
        p1!!.skipToGroupEnd()

      else -> if ((changed and 3) != 2 || !p1!!.skipping) {
        val composer = p1!!
        val transformSpec = items as (Any?) -> Any?
        val rootScope = list as e0.o_2
        // The rememberedValue reads in this mode are positional slots, so their order and count
        // must stay the same in every composition.
        var transformSlot = composer.rememberedValue()
        if (transformSlot === Composer.Empty) {
          transformSlot = transformSpec.invoke(rootScope) as e0.y_2
          composer.updateRememberedValue(transformSlot)
        }
        val contentTransform = transformSlot as e0.y_2
        val transition = target as f0.x0_2
        val currentTarget = transition.f().c()
        val targetChanged = composer.changed(currentTarget == expected)
        var exitSlot = composer.rememberedValue()
        // Recomputed when the target-equals-expected result changes: e0.K_2.a if the current
        // target equals expected, otherwise the b field of a freshly built transform.
        if (targetChanged || exitSlot === Composer.Empty) {
          exitSlot = if (transition.f().c() == expected) e0.K_2.a else (transformSpec.invoke(rootScope) as e0.y_2).b
          composer.updateRememberedValue(exitSlot)
        }
        val exit = exitSlot as e0.K_2
        var childDataSlot = composer.rememberedValue()
        val targetState = transition.d
        if (childDataSlot === Composer.Empty) {
          childDataSlot = e0.k(expected == targetState.value)
          composer.updateRememberedValue(childDataSlot)
        }
        val childData = childDataSlot as e0.k
        val enter = contentTransform.a
        val transformChanged = composer.changedInstance(contentTransform)
        var layoutSlot = composer.rememberedValue()
        if (transformChanged || layoutSlot === Composer.Empty) {
          layoutSlot = ContentLayoutLambda(contentTransform, 4)
          composer.updateRememberedValue(layoutSlot)
        }
        val layoutModifier = Modifier.layout(layoutSlot as MeasureScope.(Measurable, Constraints) -> MeasureResult)
        // The child data object is created once, but its flag is refreshed on every pass to show
        // whether expected equals targetState's value.
        childData.a.value = expected == targetState.value
        val itemModifier = layoutModifier.then(childData)
        val stateChanged = composer.changedInstance(expected)
        var visibleSlot = composer.rememberedValue()
        if (stateChanged || visibleSlot === Composer.Empty) {
          visibleSlot = e0.c_2(expected, 0)
          composer.updateRememberedValue(visibleSlot)
        }
        val visible = visibleSlot as (Any?) -> Boolean
        val exitChanged = composer.changed(exit)
        var disposeSlot = composer.rememberedValue()
        if (exitChanged || disposeSlot === Composer.Empty) {
          disposeSlot = ExitDisposeLambda(exit, 16)
          composer.updateRememberedValue(disposeSlot)
        }
        val shouldDispose = disposeSlot as Function2<Any?, Any?, Boolean>
        val itemContent = U0.b_2.c(
          -616195562,
          VisibleContentLambda(sizeOrNull as W0.q_2, expected, rootScope, content, 1),
          composer
        )
        androidx.compose.animation.a_2.a(
          transition,
          visible,
          itemModifier,
          enter,
          exit,
          shouldDispose,
          itemContent,
          composer,
          12582912
        )
      } else
        p1!!.skipToGroupEnd()
    }
  }
}
