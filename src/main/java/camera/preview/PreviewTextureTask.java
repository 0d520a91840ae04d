/*
 * Attaches a SurfaceTexture to the view's camera and starts the preview at the given size. The
 * work is skipped when the camera or the texture is missing.
 */
package camera.preview;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import java.io.IOException;

public final class PreviewTextureTask implements Runnable {
    public final BaseCameraView owner;
    public final SurfaceTexture texture;
    public final int width;
    public final int height;

    public PreviewTextureTask(BaseCameraView owner, SurfaceTexture texture, int width, int height) {
        this.owner = owner;
        this.texture = texture;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        BaseCameraView owner = this.owner;
        Camera camera = owner.camera;
        if (camera != null) {
            SurfaceTexture surfaceTexture = this.texture;
            if (surfaceTexture != null) {
                try {
                    // The texture is set first so the preview has a target. An IOException here is
                    // logged and startPreview is not called.
                    camera.setPreviewTexture(surfaceTexture);
                    owner.startPreview(this.width, this.height);
                } catch (IOException e) {
                    Log.e(PreviewTextureTask.class.getSimpleName(), "Could not set Preview Texture.", e);
                }
            }
        }
    }
}
