package camera.preview;

import android.os.Handler;
import android.os.HandlerThread;

/** The one thread the Camera1 camera is opened, driven and released on, in order. */
public final class CameraWorker {
    public static final Handler handler;

    static {
        HandlerThread thread = new HandlerThread("CameraWorker");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    private CameraWorker() {
    }
}
