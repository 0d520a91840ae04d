/*
 * Action with no fields whose equality, hash and text all come from the fixed
 * TokenKind.AccountNotFound, so any two instances compare equal.
 */
package app.actions;

import app.mvi.Action;

public final class SetSignInErrorAction implements Action {

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SetSignInErrorAction)) {
            return false;
        }
        // The error is always AccountNotFound, so all instances are equal.
        return true;
    }

    /**
     * The hash is the same for every instance, which keeps it consistent with equals.
     */
    public final int hashCode() {
        return TokenKind.AccountNotFound.hashCode();
    }

    public final String toString() {
        return "SetSignInErrorAction(error=" + TokenKind.AccountNotFound + ")";
    }
}
