/*
 * Suspension frame for DocumentExporter.buildPageUris, holding the page list, current page, a
 * signature collection and iterator, and page and signature indexes across a suspension. On resume
 * it re-enters buildPageUris with this frame.
 */
package app.document.export;

import com.quarinix.domain.document.page.Page;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SignatureBatchContinuation extends ContinuationImpl {
    public Page                    currentPage;
    public Collection              signatureCollection;
    public int                     pageIndex;
    public int                     signatureIndex;
    public Object                  resumeValue;
    public int                     resumeState;
    public Iterator                signatureIterator;
    public DocumentExporter        renderer;
    public List                    pageList;
    public final DocumentExporter  renderer2;

    public SignatureBatchContinuation(DocumentExporter renderer, Continuation continuation) {
        super(continuation);
        this.renderer2 = renderer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resumeValue = obj;
        this.resumeState |= Integer.MIN_VALUE;
        // On resume, null, 0 and 0 carry no input; the frame supplies the state.
        return this.renderer2.buildPageUris(null, 0, 0, this);
    }
}
