package document.editor

import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import xml.detectEditGestures

/** Pointer input block that reports edit gestures on a page through [events]. */
internal fun pageEditCollector(
  scope: CoroutineScope,
  events: MutableSharedFlow<Unit>,
): suspend PointerInputScope.() -> Unit = {
  detectEditGestures(
    { scope.launch { events.emit(Unit) } },
    { scope.launch { events.emit(Unit) } },
  )
}
