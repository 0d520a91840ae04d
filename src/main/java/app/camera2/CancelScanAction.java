/*
 * Stateless Action shared through INSTANCE; equality is by object identity.
 */
package app.camera2;

import app.mvi.Action;

public final class CancelScanAction implements Action {
    public static final CancelScanAction INSTANCE = new CancelScanAction();
}
