/*
 * Suspension state for EditedPageService.addPageToDocument. It holds the page, an owner service
 * and a Document in mutex between suspensions. On resume it stores the result and calls
 * addPageToDocument again with this object.
 */
package app.document.repository;

import app.daldelix.Document;
import com.quarinix.domain.document.page.Page;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PageContinuation extends ContinuationImpl {
    public Page page;
    public EditedPageService owner;
    public final EditedPageService host;
    public Document mutex;
    public int label;
    public Object result;


    public PageContinuation(EditedPageService host, Continuation continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object invokeSuspend) {
        this.result = invokeSuspend;
        // OR-ing in Integer.MIN_VALUE sets the sign bit as a resume flag and leaves the saved
        // suspension point in the low bits intact.
        this.label |= Integer.MIN_VALUE;
        return this.host.addPageToDocument(null, null, this);
    }
}
