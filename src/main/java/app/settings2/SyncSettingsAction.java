/*
 * Marker action with no fields, shared through its static INSTANCE.
 */
package app.settings2;

import app.mvi.Action;

public final class SyncSettingsAction implements Action {

    public static final SyncSettingsAction INSTANCE = new SyncSettingsAction();

}
