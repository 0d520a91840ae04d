/*
 * Suspension state for EditedPageService.createPageFromImage, keeping a PageEditor in mutex across
 * suspensions. On resume it stores the result, flags label and calls createPageFromImage again
 * with itself.
 */
package app.document.repository;

import app.daldelix.PageEditor;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SizeContinuation extends ContinuationImpl {
    public final EditedPageService host;
    public int label;
    public PageEditor mutex;
    public Object result;


    public SizeContinuation(EditedPageService host, Continuation continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object invokeSuspend) {
        this.result = invokeSuspend;
        // The sign bit marks a resume, and the lower bits keep the saved step.
        this.label |= Integer.MIN_VALUE;
        return this.host.createPageFromImage(null, null, null, 0, this);
    }
}
