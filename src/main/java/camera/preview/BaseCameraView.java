/*
 * Hosts a Camera1 preview in a FrameLayout. When a camera opens, onCameraOpened sets its display
 * rotation, turns on both orientation listeners and attaches the texture preview. onMeasure then
 * posts a size task to the camera handler, startPreview applies the preview size and starts the
 * camera, and onLayout centres the preview child in that size's aspect. The parameters are fetched
 * once and cached, and the flash, picture-size and preview-size setters all change that one object
 * and write it back, so their changes build up on it. Auto-focus results are handed on to the host
 * given to setCameraHost.
 */
package camera.preview;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.camera4.AutoFocusCameraView;
import app.camera4.CameraHostImpl;
import app.camera4.CameraPreviewMode;
import io.gallero.sdk.exceptions.camera.CameraParametersException;

/**
 * The Camera1 camera view: holds the open android.hardware.Camera, its parameters and preview
 * size, shows the preview on its texture and starts, stops and resumes it. The camera is opened,
 * driven and released on the camera worker thread (CameraWorker).
 */
public abstract class BaseCameraView extends FrameLayout implements Camera.AutoFocusCallback {
    /**
     * Indexed by Display.getRotation(), whose values 0 to 3 are quarter turns, to give the display
     * rotation in degrees.
     */
    public static final int[] ORIENTATIONS = {0, 90, 180, 270};
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Both names refer to the one CameraWorker handler, so tasks posted through either run in
     * order on the same thread.
     */
    public static final Handler cameraHandler = CameraWorker.handler;
    public static final Handler sharedHandler = CameraWorker.handler;

    public Camera camera;
    /**
     * While this is still -1, cameraInfo reads the info of camera 0.
     */
    public int cameraId = -1;
    public boolean previewing;
    public boolean autoFocusing;
    public Camera.Size previewSize;
    /** The preview's parameters while a picture is taken, restored once it is. */
    public Camera.Parameters savedParameters;
    public int pictureRotation;
    public int displayRotation;
    public boolean orientationForced;
    public boolean orientationLocked;
    public final WindowManager windowManager;
    public final CameraOrientationListener orientationListener;
    public DisplayRotationListener orientationEventListener;
    public final TexturePreview preview;
    private AutoFocusHandler cameraHost;
    private Camera.Parameters cameraParameters;

    public BaseCameraView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        orientationListener = new CameraOrientationListener(this, context);
        preview = new TexturePreview(this, context);
    }

    public AutoFocusHandler getCameraHost() {
        return cameraHost;
    }

    public void setCameraHost(AutoFocusHandler cameraHost) {
        this.cameraHost = cameraHost;
    }

    /** The camera's parameters, read once from the open camera and kept; null without a camera. */
    public synchronized Camera.Parameters getCameraParameters() {
        // The parameters are fetched only on the first call with an open camera. Later calls, and
        // every setter, share that same object.
        if (cameraParameters == null && camera != null) {
            cameraParameters = camera.getParameters();
        }
        return cameraParameters;
    }

    /** Keeps the parameters and hands them to the camera; a refusal is only logged. */
    public synchronized void setCameraParameters(Camera.Parameters parameters) {
        try {
            setCameraParametersSync(parameters);
        } catch (CameraParametersException e) {
            android.util.Log.e(BaseCameraView.class.getSimpleName(), "Could not set camera parameters.", e);
        }
    }

    public synchronized void setCameraParametersSync(Camera.Parameters parameters) {
        // The parameters are stored before the camera call, so they stay cached even when the
        // camera refuses them. Without a camera they are only kept.
        cameraParameters = parameters;
        if (camera != null) {
            try {
                camera.setParameters(parameters);
            } catch (RuntimeException e) {
                // Wrapping the exception lets setCameraParameters catch and log the refusal, while
                // direct callers of this method see it as CameraParametersException.
                throw new CameraParametersException(e);
            }
        }
    }

    public Camera getPreviewCamera() {
        return camera;
    }

    public void onCameraOpened(Camera camera) {
        camera.setDisplayOrientation(getDisplayOrientation());
        orientationListener.enable();
        if (orientationEventListener == null) {
            orientationEventListener = new DisplayRotationListener((AutoFocusCameraView) this, getContext());
        }
        orientationEventListener.enable();
        // The texture may have come before the camera: the preview starts on it now.
        preview.attach();
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // The flag is cleared before the host is told, so the host can start another focus.
        autoFocusing = false;
        if (cameraHost != null) {
            cameraHost.onAutoFocus(success, camera);
        }
    }

    /** Sets the chosen preview size on the camera and starts the preview. */
    public void startPreview(int width, int height) {
        if (camera == null || getCameraParameters() == null) return;
        Camera.Parameters parameters = getCameraParameters();
        // A size given through setDefaultPreviewSize is kept. Otherwise the host chooses one once,
        // and here the host must be a CameraHostImpl or the cast throws.
        if (previewSize == null) {
            previewSize = ((CameraHostImpl) cameraHost).choosePreviewSize(parameters);
        }
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        setCameraParameters(parameters);
        MAIN_HANDLER.post(new CameraReleaseTask(this, 1));
        restartPreview();
    }

    public void restartPreview() {
        if (camera != null) {
            camera.startPreview();
            previewing = true;
        }
    }

    /** Starts the preview again after a picture stopped it. */
    public void resumePreview() {
        // The previewing flag keeps a running preview from being started a second time.
        if (camera != null && !previewing) {
            restartPreview();
        }
    }

    public void stopPreview() {
        // The flags are cleared first, so the view counts as stopped even when stopPreview throws.
        // That failure is only logged.
        previewing = false;
        autoFocusing = false;
        try {
            camera.stopPreview();
        } catch (RuntimeException e) {
            android.util.Log.e(BaseCameraView.class.getSimpleName(), "Could not stop preview.", e);
        }
    }

    public void setFlashMode(String flashMode) {
        Camera.Parameters parameters = getCameraParameters();
        if (parameters != null) {
            parameters.setFlashMode(flashMode);
            setCameraParameters(parameters);
        }
    }

    public void setDefaultPictureSize(Camera.Size size) {
        Camera.Parameters parameters = getCameraParameters();
        if (parameters != null) {
            parameters.setPictureSize(size.width, size.height);
            setCameraParameters(parameters);
        }
    }

    public void setDefaultPreviewSize(Camera.Size size) {
        previewSize = size;
    }

    public ZoomCommand createZoomCommand(int zoomIndex) {
        return new ZoomCommand(camera, zoomIndex);
    }

    private Camera.CameraInfo cameraInfo() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Math.max(cameraId, 0), info);
        return info;
    }

    /** The clockwise rotation of the preview for the display's current rotation. */
    public int getDisplayOrientation() {
        Camera.CameraInfo info = cameraInfo();
        // For example, a back camera mounted at 90 on a display turned 90 gives (90 - 90 + 360) %
        // 360 = 0. A front camera at 270 with no display turn gives 360 - 270 = 90, because the
        // front sensor's rotation is mirrored.
        int degrees = ORIENTATIONS[windowManager.getDefaultDisplay().getRotation()];
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /** The rotation a picture taken at this device orientation needs. */
    public int rotationFor(int orientation) {
        Camera.CameraInfo info = cameraInfo();
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // For example, a back camera at 90 held at 90 gives (90 + 90) % 360 = 180. A front
            // camera at 270 held at 90 gives (270 - 90 + 360) % 360 = 180.
            return (info.orientation - orientation + 360) % 360;
        }
        return (info.orientation + orientation) % 360;
    }

    public void onDisplayRotationChanged() {
        if (camera != null) {
            camera.setDisplayOrientation(getDisplayOrientation());
            post(new CameraReleaseTask(this, 1));
        }
    }

    /** Once measured with an open camera, the preview size is chosen (CameraSizeTask). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // A zero-sized measure or a closed camera posts nothing.
        if (width > 0 && height > 0 && camera != null) {
            cameraHandler.post(new CameraSizeTask(this, width, height, 0));
        }
    }

    /** Lays the preview out in the preview size's aspect: filling the view, or fitted inside it. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child == null) return;
        int width = right - left;
        int height = bottom - top;
        int childWidth = width;
        int childHeight = height;
        // With no preview size yet, or an empty view, the child fills the whole view. At 90 or 270
        // the preview's width and height are swapped to match the screen.
        if (previewSize != null && width > 0 && height > 0) {
            int rotation = getDisplayOrientation();
            boolean turned = rotation == 90 || rotation == 270;
            int previewWidth = turned ? previewSize.height : previewSize.width;
            int previewHeight = turned ? previewSize.width : previewSize.height;
            boolean fill = cameraHost instanceof CameraHostImpl
                    && ((CameraHostImpl) cameraHost).getPreviewMode() == CameraPreviewMode.FILL_IN;
            // For example, a 1080x1800 view with a turned 1920x1080 preview is relatively wider,
            // since 1080*1920 > 1800*1080. Fitting gives width 1800*1080/1920 = 1012, which is
            // centred 34 px in. FILL_IN instead gives height 1080*1920/1080 = 1920.
            boolean widthBound = width * previewHeight > height * previewWidth;
            if (widthBound == fill) {
                childHeight = width * previewHeight / previewWidth;
            } else {
                childWidth = height * previewWidth / previewHeight;
            }
        }
        // When filling, the offsets go negative (-60 in that example), so the overflow is split
        // evenly on both sides.
        int childLeft = (width - childWidth) / 2;
        int childTop = (height - childHeight) / 2;
        child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
    }
}
