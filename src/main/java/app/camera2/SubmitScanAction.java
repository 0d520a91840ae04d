/*
 * Stateless Action shared via INSTANCE; compared by identity alone.
 */
package app.camera2;

import app.mvi.Action;

public final class SubmitScanAction implements Action {
    public static final SubmitScanAction INSTANCE = new SubmitScanAction();
}
