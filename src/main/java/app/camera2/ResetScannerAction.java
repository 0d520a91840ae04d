/*
 * Singleton-style Action through INSTANCE, compared by reference, with no fields.
 */
package app.camera2;

import app.mvi.Action;

public final class ResetScannerAction implements Action {
    public static final ResetScannerAction INSTANCE = new ResetScannerAction();
}
