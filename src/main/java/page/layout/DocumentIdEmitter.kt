/*
 * Emits the state's documentId into the shared flow; a null id throws NullPointerException.
 */
package page.layout

import kotlinx.coroutines.flow.MutableSharedFlow as CoroutineScopeJob

suspend fun DocumentIdEmitter(
    collector: CoroutineScopeJob<String>,
    state: ViewerScreenState,
) {
    collector.emit(state.documentId!!)
}
