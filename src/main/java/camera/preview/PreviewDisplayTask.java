/*
 * Attaches a SurfaceHolder to the view's camera and starts the preview at the given size. It does
 * nothing when no camera is open or the holder has no surface.
 */
package camera.preview;

import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class PreviewDisplayTask implements Runnable {
    public final BaseCameraView owner;
    public final SurfaceHolder holder;
    public final int width;
    public final int height;

    public PreviewDisplayTask(BaseCameraView owner, SurfaceHolder holder, int width, int height) {
        this.owner = owner;
        this.holder = holder;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        BaseCameraView owner = this.owner;
        if (owner.camera != null) {
            SurfaceHolder holder = this.holder;
            if (holder != null && holder.getSurface() != null) {
                try {
                    // The display is set before startPreview. If setPreviewDisplay throws
                    // IOException, the error is logged and startPreview is not called.
                    owner.camera.setPreviewDisplay(holder);
                    owner.startPreview(this.width, this.height);
                } catch (IOException e) {
                    Log.e(PreviewDisplayTask.class.getSimpleName(), "Could not set Preview Display.", e);
                }
            }
        }
    }
}
