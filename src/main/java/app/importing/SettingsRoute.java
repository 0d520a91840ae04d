/*
 * Stateless marker action offered as one shared INSTANCE object.
 */
package app.importing;

import app.mvi.Action;

public final class SettingsRoute implements Action {

    public static final SettingsRoute INSTANCE = new SettingsRoute();

}
