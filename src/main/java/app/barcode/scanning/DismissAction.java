/*
 * Stateless scanner event, always used through its shared INSTANCE.
 */
package app.barcode.scanning;

import app.savedstate.ScannerEvent;

public final class DismissAction implements ScannerEvent {
    public static final DismissAction INSTANCE = new DismissAction();
}
