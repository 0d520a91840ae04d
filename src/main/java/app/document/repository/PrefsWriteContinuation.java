/*
 * The host is the repository PageEditor, while mutex holds an app.daldelix.PageEditor. Between
 * suspensions it carries id and value, and invokeSuspend re-enters deletePages with this object
 * after saving the resumed result.
 */
package app.document.repository;

import app.daldelix.PageEditor;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for resuming PageEditor.deletePages, holding id and value between
 * suspensions.
 */
public final class PrefsWriteContinuation extends ContinuationImpl {
    public final app.document.repository.PageEditor host;
    public PageEditor mutex;
    public int label;
    public Object result;
    public Object id;
    public Object value;


    public PrefsWriteContinuation(app.document.repository.PageEditor host, Continuation continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object invokeSuspend) {
        this.result = invokeSuspend;
        // OR-ing in Integer.MIN_VALUE sets the sign bit as a resume flag and keeps the step number
        // in the lower bits.
        this.label |= Integer.MIN_VALUE;
        return this.host.deletePages(null, null, this);
    }
}
