package callbacks;

import capture.PictureTransaction;

/** One picture asked of the Camera1 view: its transaction, and whether it was called off. */
public final class PictureRequest {
    public final PictureTransaction listener;
    public boolean cancelled;

    public PictureRequest(PictureTransaction listener) {
        this.listener = listener;
    }
}
