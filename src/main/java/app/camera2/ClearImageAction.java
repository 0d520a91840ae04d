/*
 * Stateless Action reused through INSTANCE; it has no equals override, so comparison is by
 * identity.
 */
package app.camera2;

import app.mvi.Action;

public final class ClearImageAction implements Action {
    public static final ClearImageAction INSTANCE = new ClearImageAction();
}
