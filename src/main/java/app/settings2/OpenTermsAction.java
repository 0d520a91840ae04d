/*
 * Marker action with no state, shared as its INSTANCE.
 */
package app.settings2;

import app.mvi.Action;

public final class OpenTermsAction implements Action {

    public static final OpenTermsAction INSTANCE = new OpenTermsAction();
}
