/*
 * Stateless Action offered as INSTANCE; other instances won't equal it.
 */
package app.camera2;

import app.mvi.Action;

public final class StopScanningAction implements Action {
    public static final StopScanningAction INSTANCE = new StopScanningAction();
}
