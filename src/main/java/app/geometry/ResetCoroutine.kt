/*
 * Emits null into the view model's resultState; CaptureCallback launches it after each captured
 * frame.
 */
package app.geometry

suspend fun resetCoroutine(viewModel: PolygonEditorViewModel) {
    viewModel.resultState.emit(null)
}
