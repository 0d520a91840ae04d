/*
 * Value action wrapping one boolean, where two instances are equal exactly when their flags match,
 * and both hash and text follow that flag.
 */
package app.settings2;

import app.mvi.Action;

public final class SetHasUnreadMessagesAction implements Action {
    public final boolean hasUnreadMessages;

    public SetHasUnreadMessagesAction(boolean hasUnreadMessages) {
        this.hasUnreadMessages = hasUnreadMessages;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SetHasUnreadMessagesAction)) {
            return false;
        }
        return this.hasUnreadMessages == ((SetHasUnreadMessagesAction) obj).hasUnreadMessages;
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are what Boolean.hashCode returns for true and false, so equal flags
        // always give equal hashes.
        return this.hasUnreadMessages ? 1231 : 1237;
    }

    @Override
    public final String toString() {
        // For example, a true flag prints as SetHasUnreadMessagesAction(hasUnreadMessages=true).
        return "SetHasUnreadMessagesAction(hasUnreadMessages=" + this.hasUnreadMessages + ')';
    }
}
