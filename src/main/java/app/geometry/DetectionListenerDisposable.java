/*
 * Undoes detection wiring when a Compose disposable effect leaves composition. dispose first
 * unregisters the view model and the handler from the detector held in one state. Then, if the
 * second state holds a CameraFrameBridge, it unregisters that bridge's frame callback from the
 * bridge's own detector. When the bridge is enabled, it also hands the camera back its preview and
 * configuration.
 */
package app.geometry;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

import app.camera3.CameraController;
import app.camera4.DetectionHandler;

import detection.CameraFrameBridge;
import detection.DocumentDetector;

public final class DetectionListenerDisposable implements DisposableEffectResult {
    public final PolygonEditorViewModel observer;
    public final DetectionHandler pollingCallback;
    public final MutableState sessionState;
    public final MutableState workerState;

    public DetectionListenerDisposable(PolygonEditorViewModel documentDetectorActivity, DetectionHandler detectionListener, MutableState mutableState, MutableState mutableState2) {
        this.observer = documentDetectorActivity;
        this.pollingCallback = detectionListener;
        this.sessionState = mutableState;
        this.workerState = mutableState2;
    }

    @Override
    public final void dispose() {
        // The state is read again before each removal, and a null detector skips only that
        // removal.
        DocumentDetector documentDetector = (DocumentDetector) this.sessionState.getValue();
        if (documentDetector != null) {
            documentDetector.removeHandler(this.observer);
        }
        DocumentDetector documentDetector2 = (DocumentDetector) this.sessionState.getValue();
        if (documentDetector2 != null) {
            documentDetector2.removeHandler(this.pollingCallback);
        }
        CameraFrameBridge cameraFrameBridge = (CameraFrameBridge) this.workerState.getValue();
        if (cameraFrameBridge == null) {
            return;
        }
        // This is the bridge's own detector field, which need not be the detector held in
        // sessionState.
        DocumentDetector documentDetector3 = cameraFrameBridge.detector;
        documentDetector3.removeHandler(cameraFrameBridge.frameCallback);
        if (cameraFrameBridge.enabled) {
            CameraController cameraController = cameraFrameBridge.camera;
            cameraController.setPreview(documentDetector3);
            cameraController.setConfiguration(cameraFrameBridge);
        }
    }
}
