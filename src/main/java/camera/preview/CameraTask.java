package camera.preview;

import android.hardware.Camera;
import android.util.Log;

/**
 * The camera kinds of a runnable whose work depends on kind (its other kinds, library internals
 * merged into the same class, wait in src/pending/java); target is cast to a different type for each kind, so the
 * target passed in must match the kind or run throws ClassCastException.
 */
public final class CameraTask implements Runnable {
    public final int kind;
    public Object target;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                final BaseCameraView view = (BaseCameraView)target;
                final Camera camera = view.camera;
                if (camera != null) {
                    try {
                        // Cleared before the cancel call so the flag is false even if
                        // cancelAutoFocus throws.
                        view.autoFocusing = false;
                        camera.cancelAutoFocus();
                    }
                    catch (RuntimeException ex) {
                        Log.e(CameraTask.class.getSimpleName(), "Could not cancel auto focus?", ex);
                    }
                    return;
                }
                return;
            case 9:
                ((CameraSizeTask)target).owner.invalidate();
                return;
            default:
                // Kinds without a case throw NullPointerException.
                throw null;
        }
    }

    public CameraTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
