/*
 * Document action that carries a single CallError value, fixed at construction and exposed as a
 * public final field.
 */
package app.document.actions;

import com.quarinix.multiplatform.common.storage.api.entity.CallError;

public final class CallErrorAction implements DocumentAction {
    public final CallError error;

    public CallErrorAction(CallError error) {
        this.error = error;
    }
}
