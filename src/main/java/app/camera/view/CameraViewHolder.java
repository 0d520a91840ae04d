/*
 * Holds the two views of a camera layout, a frame layout and the camera view, and exposes the
 * frame as the binding root.
 */
package app.camera.view;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.ui.camera.GalleroCameraXView;

public final class CameraViewHolder implements ViewBinding {
    public final FrameLayout frameLayout;
    public final GalleroCameraXView cameraView;

    public CameraViewHolder(FrameLayout frameLayout, GalleroCameraXView cameraView) {
        this.frameLayout = frameLayout;
        this.cameraView = cameraView;
    }

    @Override
    public final View getRoot() {
        // getRoot returns the frame, not the camera view.
        return frameLayout;
    }
}
