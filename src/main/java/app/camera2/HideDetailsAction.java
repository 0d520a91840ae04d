/*
 * Stateless Action exposed as INSTANCE; a fresh new instance won't equal it.
 */
package app.camera2;

import app.mvi.Action;

public final class HideDetailsAction implements Action {
    public static final HideDetailsAction INSTANCE = new HideDetailsAction();
}
