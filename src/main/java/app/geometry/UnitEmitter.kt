/*
 * Builds a coroutine block that emits a single Unit event into events.
 */
package app.geometry

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

internal fun unitEmitter(
  events: MutableSharedFlow<Unit>,
): suspend CoroutineScope.() -> Unit = {
  events.emit(Unit)
}
