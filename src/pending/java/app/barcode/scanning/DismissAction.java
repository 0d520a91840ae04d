package app.barcode.scanning;

import app.camera.ScanEvent;

public final class DismissAction extends ScanEvent {
    /**
     * This is the single shared instance; the class has no state.
     */
    public static final DismissAction INSTANCE = new DismissAction();
}
