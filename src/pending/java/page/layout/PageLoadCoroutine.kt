package page.layout

import app.action.ProcessingIdleAction
import app.mvi.Action
import app.mvi.ActionDispatcher
import app.ui2.SheetState
import app.util2.EventDispatch

suspend fun PageLoadCoroutine(
    repository: SheetState,
    output: ActionDispatcher,
    event: Action,
) {
    // Fixed order: repository.b() runs first, then the idle action, then the event.
    repository.b()
    EventDispatch.d(output, ProcessingIdleAction)
    EventDispatch.d(output, event)
}
