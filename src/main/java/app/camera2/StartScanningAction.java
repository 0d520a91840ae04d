/*
 * Field-less Action whose INSTANCE is shared; equality uses identity.
 */
package app.camera2;

import app.mvi.Action;

public final class StartScanningAction implements Action {
    public static final StartScanningAction INSTANCE = new StartScanningAction();
}
