/*
 * Marker action without fields, reused through its static INSTANCE.
 */
package app.settings2;

import app.mvi.Action;

public final class ClearCacheAction implements Action {

    public static final ClearCacheAction INSTANCE = new ClearCacheAction();

}
