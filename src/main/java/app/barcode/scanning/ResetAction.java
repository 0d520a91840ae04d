/*
 * Stateless scanner event, referenced through the single shared INSTANCE.
 */
package app.barcode.scanning;

import app.savedstate.ScannerEvent;

public final class ResetAction implements ScannerEvent {
    public static final ResetAction INSTANCE = new ResetAction();
}
