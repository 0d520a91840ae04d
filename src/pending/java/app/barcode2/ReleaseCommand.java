/*
 * Tagged command that releases one of two controllers, chosen by type. A type of 0 means
 * BarcodeScanController, and any other value means CameraShakeController; value is cast on each
 * call, so a mismatched pair throws ClassCastException.
 */
package app.barcode2;

import app.sensor.CameraShakeController;

public final class ReleaseCommand {
    public final int type;
    public final Object value;

    public ReleaseCommand(Object obj, int i) {
        this.type = i;
        this.value = obj;
    }

    public final void release() {
        int i = this.type;
        Object obj = this.value;
        switch (i) {
            case 0:
                BarcodeScanController barcodeScanController = (BarcodeScanController) obj;
                // A null token removes every queued callback and message on that handler, not just
                // one kind.
                barcodeScanController.handler.removeCallbacksAndMessages(null);
                barcodeScanController.resetPending.set(false);
                return;
            default:
                CameraShakeController cameraShakeController = (CameraShakeController) obj;
                cameraShakeController.handler.removeCallbacksAndMessages(null);
                cameraShakeController.pendingPost.set(false);
                // Only the camera path also calls stop, and it does so after queued work and the
                // pending flag are cleared.
                cameraShakeController.stop();
                return;
        }
    }
}
