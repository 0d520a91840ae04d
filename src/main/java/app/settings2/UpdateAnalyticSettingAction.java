/*
 * Action carrying a single boolean, with equality, hash and text all decided by that one value.
 */
package app.settings2;

import app.mvi.Action;


public final class UpdateAnalyticSettingAction implements Action {
    public final boolean value;

    public UpdateAnalyticSettingAction(boolean value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UpdateAnalyticSettingAction)) {
            return false;
        }
        return this.value == ((UpdateAnalyticSettingAction) obj).value;
    }

    @Override
    public final int hashCode() {
        // Matches Boolean.hashCode: true gives 1231 and false gives 1237, consistent with equals
        // comparing only value.
        return this.value ? 1231 : 1237;
    }

    @Override
    public final String toString() {
        // For example, value true yields UpdateAnalyticSettingAction(value=true).
        return new StringBuilder("UpdateAnalyticSettingAction(value=").append(this.value).append(')').toString();
    }
}
