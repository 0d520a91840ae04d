package app.barcode.scanning;

import app.camera.ScanEvent;

public final class ResetAction extends ScanEvent {
    /**
     * This is the single shared instance; the class holds no state.
     */
    public static final ResetAction INSTANCE = new ResetAction();
}
