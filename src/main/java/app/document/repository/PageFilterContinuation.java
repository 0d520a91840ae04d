/*
 * Two types named PageEditor meet here. The host is the repository PageEditor whose applyFilter is
 * resumed, while mutex holds an app.daldelix.PageEditor; the filter and id are restored from these
 * fields after each suspension point.
 */
package app.document.repository;

import app.daldelix.PageEditor;
import com.quarinix.domain.document.page.PageFilter;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for resuming PageEditor.applyFilter, holding the filter and id between
 * suspensions.
 */
public final class PageFilterContinuation extends ContinuationImpl {
    public PageFilter filter;
    public final app.document.repository.PageEditor host;
    public PageEditor mutex;
    public int label;
    public Object result;
    public Object id;


    public PageFilterContinuation(app.document.repository.PageEditor host, Continuation continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object invokeSuspend) {
        this.result = invokeSuspend;
        // The sign bit marks this call as a resume rather than a fresh start, and the low bits
        // keep the step number.
        this.label |= Integer.MIN_VALUE;
        return this.host.applyFilter(null, null, this);
    }
}
