/*
 * Action carrying one boolean, show, with value equality: two instances are equal exactly when
 * their flags match, regardless of identity.
 */
package app.action;

import app.mvi.Action;

public final class ShowProcessingProgressAction implements Action {

    public final boolean show;

    public ShowProcessingProgressAction(boolean z) {
        this.show = z;
    }

    public final boolean equals(Object obj) {
        return this == obj || ((obj instanceof ShowProcessingProgressAction) && this.show == ((ShowProcessingProgressAction) obj).show);
    }

    public final int hashCode() {
        // 1231 and 1237 are the same values Boolean.hashCode returns for true and false.
        return this.show ? 1231 : 1237;
    }

    public final String toString() {
        return "ShowProcessingProgressAction(show=" + this.show + ')';
    }
}
