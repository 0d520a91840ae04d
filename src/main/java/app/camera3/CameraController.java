/*
 * Declares a camera control contract as a plain interface with no default bodies. It covers
 * attaching views, opening and closing, starting and stopping preview, focus, flash and torch,
 * zoom, preview mode and snapping quality. It also registers open, capture, state, focus and
 * picture callbacks. Any required call order or shared state belongs to the implementing classes.
 */
package app.camera3;

import cameracallbacks.CameraStateCallback;
import cameracallbacks.CameraTakePictureCallback;

import camera.CameraModule;
import camerabase.CameraOpenCallback;
import app.camera4.CameraPreviewMode;
import camerabase.CaptureCallback;
import app.camera4.ConditionalFrameHandler;
import app.camera4.FrameListener;
import app.camera4.ZoomRange;

public interface CameraController {
    // Methods
    void attachView(ConditionalFrameHandler view);
    /**
     * Takes a raw Class and returns a ConditionalFrameHandler, the same type that attachView and
     * setPreview accept.
     */
    ConditionalFrameHandler findModule(Class moduleClass);
    void startPreview();
    void stopPreview();
    void addFocusListener(CameraTakePictureCallback listener);
    void setConfiguration(FrameListener frameListener);
    void release();
    long getDelayAfterFocusCompleteMs();
    void resume();
    void addPictureCallback(CameraStateCallback callback);
    void open();
    void setPreview(ConditionalFrameHandler preview);
    void close();
    /**
     * Sets both snapping flags in one call, alongside the separate snapping setters below.
     */
    void configureSnapping(boolean autoAdjustment, boolean forceMax);
    void startAutoFocus();
    void setFlashEnabled(boolean enabled);
    void setTorchEnabled(boolean enabled);
    void addStateCallback(FrameListener callback);
    void setAutoFocusOnTouch(boolean enabled);
    void setCameraModule(CameraModule cameraModule);
    void setCameraOpenCallback(CameraOpenCallback callback);
    void setCaptureCallback(CaptureCallback callback);
    void setDelayAfterFocusCompleteMs(long delayMs);
    void setForceMaxSnappingQuality(boolean forceMaxQuality);
    void setForceMaxSnappingSize(boolean forceMaxSize);
    void setPhysicalZoom(float zoom);
    void setPhysicalZoomRange(ZoomRange zoomRange);
    void setPreviewMode(CameraPreviewMode previewMode);
    void setShutterSound(boolean enabled);
    void setSnappingAutoAdjustment(boolean enabled);
}
