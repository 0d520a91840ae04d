/*
 * Value-style document action carrying one grid-enabled flag. Two instances are equal exactly when
 * their flags match, so dispatching true twice produces actions that compare equal and hash alike.
 */
package app.document.actions;

public final class UpdateDocumentGridEnabledAction implements DocumentAction {
    public final boolean isEnabled;

    public UpdateDocumentGridEnabledAction(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UpdateDocumentGridEnabledAction)) {
            return false;
        }
        return this.isEnabled == ((UpdateDocumentGridEnabledAction) other).isEnabled;
    }

    @Override
    public final int hashCode() {
        // 1231 for true and 1237 for false are the values Boolean.hashCode returns.
        return this.isEnabled ? 1231 : 1237;
    }

    @Override
    public final String toString() {
        return "UpdateDocumentGridEnabledAction(isEnabled=" + this.isEnabled + ')';
    }
}
