/*
 * The host is the repository PageEditor, while mutex holds an app.daldelix.PageEditor. The int
 * index survives suspensions in its own primitive field, and each resume re-enters rotatePage with
 * this object.
 */
package app.document.repository;

import app.daldelix.PageEditor;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for resuming PageEditor.rotatePage, holding id and index between
 * suspensions.
 */
public final class PrefsIndexContinuation extends ContinuationImpl {
    public final app.document.repository.PageEditor host;
    public Object id;
    public int index;
    public int label;
    public Object result;
    public PageEditor mutex;


    public PrefsIndexContinuation(app.document.repository.PageEditor host, Continuation continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object invokeSuspend) {
        this.result = invokeSuspend;
        // The sign bit marks the resume, and the low bits keep which step rotatePage reached.
        this.label |= Integer.MIN_VALUE;
        return this.host.rotatePage(null, 0, this);
    }
}
