/*
 * Suspension state for EditedPageService.deletePage. It keeps a PageEditor in mutex together with
 * id and value across suspensions, and resumption re-enters deletePage with this object after
 * recording the result.
 */
package app.document.repository;

import app.daldelix.PageEditor;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveContinuation extends ContinuationImpl {
    public final EditedPageService host;
    public PageEditor mutex;
    public Object id;
    public int label;
    public Object result;
    public Object value;


    public SaveContinuation(EditedPageService host, Continuation continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object invokeSuspend) {
        this.result = invokeSuspend;
        // OR-ing in Integer.MIN_VALUE flags the resume and leaves the step number intact.
        this.label |= Integer.MIN_VALUE;
        return this.host.deletePage(null, null, this);
    }
}
