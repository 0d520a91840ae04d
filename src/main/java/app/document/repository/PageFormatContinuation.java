/*
 * Keeps the state that the repository PageEditor's updatePage needs in order to continue. mutex
 * holds a PageObjectLayout rather than a lock, and each resume passes this object back into
 * updatePage.
 */
package app.document.repository;

import com.quarinix.domain.document.page.PageFormat;
import editor.model.PageObjectLayout;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for resuming PageEditor.updatePage, holding id, format and layout between
 * suspensions.
 */
public final class PageFormatContinuation extends ContinuationImpl {
    public Object id;
    public final PageEditor host;
    public PageFormat format;
    public int label;
    public Object result;
    public PageObjectLayout mutex;


    public PageFormatContinuation(PageEditor host, Continuation continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object invokeSuspend) {
        this.result = invokeSuspend;
        // Setting the sign bit flags a resume while the lower bits still hold the saved suspension
        // point.
        this.label |= Integer.MIN_VALUE;
        return this.host.updatePage(null, null, null, this);
    }
}
