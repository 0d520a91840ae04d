/*
 * Field-free marker action, available as one shared INSTANCE object.
 */
package app.settings2;

import app.mvi.Action;

public final class OpenHelpAction implements Action {

    public static final OpenHelpAction INSTANCE = new OpenHelpAction();

}
