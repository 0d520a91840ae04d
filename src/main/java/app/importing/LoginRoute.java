/*
 * Marker action with no data, shared through the static INSTANCE.
 */
package app.importing;

import app.mvi.Action;

public final class LoginRoute implements Action {

    public static final LoginRoute INSTANCE = new LoginRoute();

}
