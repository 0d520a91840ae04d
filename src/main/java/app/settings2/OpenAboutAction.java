/*
 * Marker action with no fields, offered as one shared INSTANCE.
 */
package app.settings2;

import app.mvi.Action;

public final class OpenAboutAction implements Action {

    public static final OpenAboutAction INSTANCE = new OpenAboutAction();

}
