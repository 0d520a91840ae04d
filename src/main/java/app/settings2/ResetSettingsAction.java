/*
 * Field-free action built fresh each time; no equals override, so identity equality.
 */
package app.settings2;

import app.mvi.Action;

public final class ResetSettingsAction implements Action {

    public ResetSettingsAction() {
    }
}
