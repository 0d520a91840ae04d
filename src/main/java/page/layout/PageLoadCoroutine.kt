package page.layout

import dialogs.ClosePopup
import app.mvi.Action
import app.mvi.ActionDispatcher
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import app.util2.EventDispatch

@OptIn(ExperimentalMaterial3Api::class)
suspend fun PageLoadCoroutine(
    repository: SheetState,
    output: ActionDispatcher,
    event: Action,
) {
    // Fixed order: hiding the sheet runs first, then the close (the viewer's reducer, kind 26, takes
    // the sheet out on ClosePopup), then the event.
    repository.hide()
    EventDispatch.dispatch(output, ClosePopup)
    EventDispatch.dispatch(output, event)
}
