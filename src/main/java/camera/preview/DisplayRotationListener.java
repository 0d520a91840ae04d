/*
 * Uses orientation sensor events to notice when the display's rotation changes, and tells the view
 * once per change.
 */
package camera.preview;

import android.content.Context;
import android.view.OrientationEventListener;

import app.camera4.AutoFocusCameraView;

public final class DisplayRotationListener extends OrientationEventListener {
    public final BaseCameraView owner;

    public DisplayRotationListener(AutoFocusCameraView cameraView, Context context) {
        // 3 is SensorManager.SENSOR_DELAY_NORMAL.
        super(context, 3);
        this.owner = cameraView;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        BaseCameraView owner = this.owner;
        int rotation = owner.windowManager.getDefaultDisplay().getRotation();
        if (rotation != owner.displayRotation) {
            // This is called before displayRotation is updated, so inside the callback the view
            // still holds the old rotation.
            owner.onDisplayRotationChanged();
            owner.displayRotation = rotation;
        }
    }
}
