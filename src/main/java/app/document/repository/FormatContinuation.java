/*
 * Suspension state for EditedPageService.createPageFromUri, keeping a PageEditor in mutex across
 * suspensions. On resume it records the result, flags label and re-enters createPageFromUri with
 * itself.
 */
package app.document.repository;

import app.daldelix.PageEditor;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FormatContinuation extends ContinuationImpl {
    public final EditedPageService host;
    public PageEditor mutex;
    public int label;
    public Object result;


    public FormatContinuation(EditedPageService host, Continuation continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object invokeSuspend) {
        this.result = invokeSuspend;
        // Only the sign bit changes; the low bits still name the saved step.
        this.label |= Integer.MIN_VALUE;
        return this.host.createPageFromUri(null, null, this);
    }
}
