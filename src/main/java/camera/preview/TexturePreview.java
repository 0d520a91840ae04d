/*
 * Wraps a TextureView and records its SurfaceTexture and size. When the texture becomes available,
 * or when attach is called later, it posts a PreviewTextureTask with them to the camera handler.
 * Once the texture is destroyed, attach does nothing until a new texture arrives.
 */
package camera.preview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;

/** The Camera1 preview's surface: a TextureView whose texture the open camera draws into. */
public final class TexturePreview implements TextureView.SurfaceTextureListener {
    private final BaseCameraView owner;
    private final TextureView view;
    /**
     * Null before the first onSurfaceTextureAvailable and again after destroy; attach checks it.
     */
    private SurfaceTexture texture;
    private int width;
    private int height;

    public TexturePreview(BaseCameraView owner, Context context) {
        this.owner = owner;
        this.view = new TextureView(context);
        view.setSurfaceTextureListener(this);
    }

    public View getView() {
        return view;
    }

    /** Starts the preview on the texture, once both the texture and the camera are there. */
    public void attach() {
        if (texture != null) {
            BaseCameraView.cameraHandler.post(new PreviewTextureTask(owner, texture, width, height));
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.texture = surface;
        this.width = width;
        this.height = height;
        attach();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // Only the stored size changes and no task is posted, so the new size is used only by a
        // later attach.
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        texture = null;
        // Returning true lets the TextureView release the texture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
