/*
 * Applies the given camera view state snapshot through updateViewState.
 */
package app.camera.listeners

import io.gallero.sdk.ui.view.camera.FinderDocumentScannerCameraView

suspend fun FinderDocumentScannerCameraView.snapshotCoroutine(snapshot: CameraViewState) = updateViewState(snapshot)
