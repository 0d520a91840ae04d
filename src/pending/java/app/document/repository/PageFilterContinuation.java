package app.document.repository;

import app.daldelix.PageEditor;
import com.quarinix.domain.document.page.PageFilter;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for resuming PageEditingService.applyFilter, holding the filter and id between
 * suspensions.
 */
public final class PageFilterContinuation extends ContinuationImpl {
    public PageFilter filter;
    public final PageEditingService host;
    public PageEditor mutex;
    public int label;
    public Object result;
    public Object id;


    public PageFilterContinuation(PageEditingService host, Continuation continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object invokeSuspend) {
        this.result = invokeSuspend;
        // The sign bit marks a resumption, so applyFilter continues at the stored label.
        this.label |= Integer.MIN_VALUE;
        return this.host.applyFilter(null, null, this);
    }
}
