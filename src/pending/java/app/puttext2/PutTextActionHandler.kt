/*
 * Answers one of six action types by emitting the first value of a state flow to the given
 * collector.
 */
package app.puttext2

import app.action.ProcessingCancelledAction
import app.action.ProcessingFailedAction
import crop.CropDialogResetAction
import kotlinx.coroutines.flow.FlowCollector
import flow.StateFlow
import flow.collect
import flow.take
import app.model.ResetZoomAction
import app.model.ShareAction
import editor.text.SignatureListEvent

// Shared handler: caseIndex selects the expected action type, then the current state is emitted once.
internal class PutTextActionHandler(
    private val states: StateFlow<*>,
    private val caseIndex: Int,
) : suspend (FlowCollector<Any?>, Any?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        // Each case first casts the value to its expected type, so a mismatched caseIndex throws
        // before any state is emitted. Indexes 0 to 4 are listed explicitly, and every other index
        // expects a ShareAction.
        when (caseIndex) {
            0 -> { value as SignatureListEvent;     collect(take(states, 1), collector) }
            1 -> { value as ProcessingCancelledAction;  collect(take(states, 1), collector) }
            2 -> { value as ProcessingFailedAction;  collect(take(states, 1), collector) }
            3 -> { value as CropDialogResetAction;  collect(take(states, 1), collector) }
            4 -> { value as ResetZoomAction;  collect(take(states, 1), collector) }
            else -> { value as ShareAction;  collect(take(states, 1), collector) }
        }
    }
}
