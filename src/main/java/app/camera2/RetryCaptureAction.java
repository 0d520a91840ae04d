/*
 * Field-less Action reused via INSTANCE; equality falls back to identity.
 */
package app.camera2;

import app.mvi.Action;

public final class RetryCaptureAction implements Action {
    public static final RetryCaptureAction INSTANCE = new RetryCaptureAction();
}
