package app.screens

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.toOffset
import app.mvi.ActionDispatcher
import app.reorder.AxisPadding
import animation.Direction
import app.reorder.SwipeHolder
import app.util2.AxisOffset
import app.util2.EventDispatch
import editor.model.LayoutSize
import editor.text.UpdateTextAction
import kotlin.Unit
import kotlinx.coroutines.launch

/**
 * Handles three events by kind, and reads p1, p2 and state as different types in each branch.
 */
internal class RearrangeActionLambda(val kind: Int, val state: Any) : Function2<Any, Any, Unit> {
    override fun invoke(p1: Any, p2: Any) {
        when (kind) {
            0 -> {
                var p = p1 as Int
                var p1 = p2 as Int
                var p2 = state as MutableState<List<Int>>
                val mutableList = p2.value.toMutableList()
                // Removes first, so the target index counts positions after the removal. With [a,
                // b, c], moving 0 to 2 gives [b, c, a]. An index outside the list throws
                // IndexOutOfBoundsException.
                mutableList.add(p1, mutableList.removeAt(p))
                // Assigns a new list so that observers of the state see the change.
                p2.value = mutableList
            }

            1 -> {
                var p = p1 as PointerInputChange
                var p1 = p2 as Offset
                var p2 = state as SwipeHolder
                // Consumed so that other pointer handlers don't also act on this drag.
                p.consume()
                val controller = p2.controller
                controller.offset.value = controller.offset.value + p1
                // The drag offset above is still kept when no page is being dragged.
                val currentPage = controller.currentPage() ?: return
                val off = controller.pixelOffset(controller.adjustForLayout(controller.dragDelta()))
                val pageOffset = currentPage.offset()
                val start = Offset(pageOffset.x.toFloat(), pageOffset.y.toFloat()) + off
                val pageSize = currentPage.size()
                val end = start + Offset(pageSize.width.toFloat(), pageSize.height.toFloat())
                val list = controller.list
                val layoutInfo = list.layoutInfo()
                val pad = controller.padding
                val orient = layoutInfo.orientation()
                val reverseLayout = layoutInfo.measureResult.reverseLayout
                var axisPadding = when (orient) {
                    Orientation.Vertical -> AxisPadding(pad.top, pad.bottom)
                    Orientation.Horizontal -> AxisPadding(pad.start, pad.end)
                }
                // Swapped so that start padding always means the visual start of a reversed list.
                if (reverseLayout) {
                    axisPadding = AxisPadding(axisPadding.end, axisPadding.start)
                }
                val scrollArea = layoutInfo.scrollAreaOffsets(axisPadding)
                // The drag handle sits at the item's end when the list is laid out backwards
                val isReversed = list.layoutInfo().measureResult.reverseLayout ||
                    (controller.layoutDirection == LayoutDirection.Rtl && controller.orientation() == Orientation.Horizontal)
                val handle = if (isReversed) {
                    end - controller.handleOffset
                } else {
                    start + controller.handleOffset
                }
                val axisOrientation = controller.orientation()
                // Moves the handle by the before-content padding to line it up with the scroll
                // area offsets.
                val beforePadding = -list.layoutInfo().measureResult.beforeContentPadding
                val contentShift = when (axisOrientation) {
                    Orientation.Vertical -> IntOffset(0, beforePadding)
                    Orientation.Horizontal -> IntOffset(beforePadding, 0)
                }
                val position = handle + contentShift.toOffset()
                val distanceFromStart = (AxisOffset.of(position, controller.orientation()) - scrollArea.start).coerceAtLeast(0.0f)
                val axisPosition = AxisOffset.of(position, controller.orientation())
                val distanceFromEnd = (scrollArea.end - axisPosition).coerceAtLeast(0.0f)
                val flingState = controller.flingState
                val threshold = controller.scrollThreshold
                // Backward is checked first, so it wins when both edges are within the threshold.
                // Speed is (1 - (d + t) / 2t) * 10: with t = 100, d = 0 gives 5, d = 50 gives 2.5
                // and d = 100 gives 0.
                val scrollStarted = if (distanceFromStart < threshold) {
                    flingState.requestScroll(
                        Direction.BACKWARD,
                        (1 - ((distanceFromStart + threshold) / (threshold * 2)).coerceIn(0.0f, 1.0f)) * 10,
                        { controller.maxScrollDistance(Direction.BACKWARD) },
                    ) { controller.scrollDraggedItem(Direction.BACKWARD) }
                } else if (distanceFromEnd < threshold) {
                    flingState.requestScroll(
                        Direction.FORWARD,
                        (1 - ((distanceFromEnd + threshold) / (threshold * 2)).coerceIn(0.0f, 1.0f)) * 10,
                        { controller.maxScrollDistance(Direction.FORWARD) },
                    ) { controller.scrollDraggedItem(Direction.FORWARD) }
                } else {
                    // Away from both edges any auto-scroll is stopped and the item stays put.
                    flingState.scope.launch { flingState.stop() }
                    false
                }
                val moveLock = controller.moveLock
                // tryLock skips this move while another is still running, so the pointer handler
                // never waits.
                if (moveLock.tryLock()) {
                    val job = flingState.job
                    // Items are swapped only while no scroll is running, so a move never races
                    // with auto-scroll.
                    if ((job == null || !job.isActive) && !scrollStarted) {
                        val bounds = Rect(start, end)
                        val items = list.layoutInfo().visibleItems()
                        // The dragged page is left out so it never counts as its own target.
                        val target = controller.findTarget(bounds, items, Direction.FORWARD) { it != currentPage }
                        if (target != null) {
                            controller.scope.launch { controller.moveItem(currentPage, target) }
                        }
                    }
                    moveLock.unlock()
                }
            }

            else -> {
                val p = p1 as String
                val p1 = p2 as LayoutSize
                EventDispatch.dispatch(state as ActionDispatcher, UpdateTextAction(p, p1))
            }
        }
    }
}
