/*
 * Field-free action, used through the one static INSTANCE object.
 */
package app.settings2;

import app.mvi.Action;

public final class RefreshSettingsAction implements Action {

    public static final RefreshSettingsAction INSTANCE = new RefreshSettingsAction();

}
