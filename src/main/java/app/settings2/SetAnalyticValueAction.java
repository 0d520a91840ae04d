/*
 * Action holding one boolean; it has no equals override, so comparison is by identity.
 */
package app.settings2;

import app.mvi.Action;

public final class SetAnalyticValueAction implements Action {
    public final boolean value;

    public SetAnalyticValueAction(boolean value) {
        this.value = value;
    }
}
