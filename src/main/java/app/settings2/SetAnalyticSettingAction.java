/*
 * Action with no state in which every instance equals every other, hashes to 1237, the hash
 * Boolean gives false, and prints with value=false.
 */
package app.settings2;

import app.mvi.Action;

public final class SetAnalyticSettingAction implements Action {

    public SetAnalyticSettingAction() {
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof SetAnalyticSettingAction);
    }

    @Override
    public final int hashCode() {
        return 1237;
    }

    @Override
    public final String toString() {
        return "SetAnalyticSettingAction(value=false)";
    }
}
