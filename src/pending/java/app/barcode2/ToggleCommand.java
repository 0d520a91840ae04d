/*
 * Tagged command that enables or disables either a BarcodeScanController (type 0) or a
 * CameraShakeController (any other type), casting value on each call. For the barcode controller,
 * both directions only change its flags and timestamp. For the camera controller, they also attach
 * or detach the StabilityGate's ShakeSensorMonitor on the SensorManager.
 */
package app.barcode2;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import app.bridge.Adapter;
import app.sensor.CameraShakeController;
import app.sensor.ShakeSensorMonitor;
import app.sensor.StabilityGate;

public final class ToggleCommand {
    public final int type;
    public final Object value;

    public ToggleCommand(Object obj, int i) {
        this.type = i;
        this.value = obj;
    }

    public final void disable() {
        int i = this.type;
        Object obj = this.value;
        switch (i) {
            case 0:
                BarcodeScanController barcodeScanController = (BarcodeScanController) obj;
                // Disable clears resetPending and lastScanTimeMillis, but enable only sets
                // enabled, so those stay cleared until other code changes them.
                barcodeScanController.resetPending.set(false);
                barcodeScanController.enabled.set(false);
                barcodeScanController.lastScanTimeMillis = 0;
                return;
            default:
                CameraShakeController cameraShakeController = (CameraShakeController) obj;
                cameraShakeController.started.set(false);
                cameraShakeController.pendingPost.set(false);
                ShakeSensorMonitor shakeSensorMonitor = cameraShakeController.stabilityGate.sensorMonitor;
                // The listener is dropped first, so even without a SensorManager the monitor ends
                // up detached.
                shakeSensorMonitor.listener = null;
                SensorManager sensorManager = shakeSensorMonitor.sensorManager;
                if (sensorManager != null) {
                    sensorManager.unregisterListener(shakeSensorMonitor);
                    return;
                }
                return;
        }
    }

    public final void enable() {
        int i = this.type;
        Object obj = this.value;
        switch (i) {
            case 0:
                ((BarcodeScanController) obj).enabled.set(true);
                return;
            default:
                CameraShakeController cameraShakeController = (CameraShakeController) obj;
                cameraShakeController.started.set(true);
                StabilityGate stabilityGate = cameraShakeController.stabilityGate;
                ShakeSensorMonitor shakeSensorMonitor = stabilityGate.sensorMonitor;
                // With no timeoutAction, started is still set to true, but no listener is attached
                // or registered.
                Adapter adapter = stabilityGate.timeoutAction;
                if (adapter != null) {
                    // Registration happens only when the monitor's listener differs from the
                    // gate's timeoutAction, so calling enable twice does not register twice.
                    if (shakeSensorMonitor.listener != adapter) {
                        shakeSensorMonitor.listener = adapter;
                        // The listener is stored before these checks, so with no accelerometer or
                        // no SensorManager it is kept but never registered.
                        Sensor sensor = shakeSensorMonitor.accelerometer;
                        if (sensor != null) {
                            SensorManager sensorManager = shakeSensorMonitor.sensorManager;
                            if (sensorManager != null) {
                                // The rate argument 2 equals SensorManager.SENSOR_DELAY_UI.
                                sensorManager.registerListener(shakeSensorMonitor, sensor, 2);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                // Only dereferences the monitor, which throws if it is null; nothing else happens
                // on this path.
                shakeSensorMonitor.getClass();
                return;
        }
    }
}
