package page.layout

import app.documents.flow.CoroutineScopeJob

suspend fun DocumentIdEmitter(
    collector: CoroutineScopeJob,
    state: ViewerScreenState,
) {
    // Throws NullPointerException while documentId is still null; emit only once it is set.
    collector.emit(state.documentId!!)
}
