package app.marker

import kotlinx.coroutines.CoroutineScope

// The received event is ignored; the action always runs with the captured scope.
fun dragEventHandler(
    action: suspend (CoroutineScope) -> Unit,
    scope: CoroutineScope,
): suspend (DragState) -> Unit = { action(scope) }
