/*
 * Suspension frame for DocumentExporter.renderSignedPage. It keeps the page list, current page,
 * page and overlay canvases, signature iterator, current signature and both counters across a
 * suspension. invokeSuspend records the result, flags the frame and calls renderSignedPage again.
 */
package app.document.export;

import android.graphics.Canvas;

import com.quarinix.domain.document.objects.SettledSignature;
import com.quarinix.domain.document.page.Page;

import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RenderPagesContinuation extends ContinuationImpl {
    public Object                  pageCursor;
    public Object                  signatureCursor;
    public Object                  resumeValue;
    public int                     resumeState;
    public SettledSignature        settledSignature;
    public Iterator                signatureIterator;
    public List                    pageList;
    public int                     pageIndex;
    public int                     signatureIndex;
    public Page                    currentPage;
    public Canvas                  overlayCanvas;
    public DocumentExporter        renderer2;
    public Canvas                  pageCanvas;
    /**
     * renderer is the final exporter set in the constructor and the one invokeSuspend calls;
     * renderer2 is a separate mutable field.
     */
    public final DocumentExporter  renderer;

    public RenderPagesContinuation(DocumentExporter renderer, Continuation continuation) {
        super(continuation);
        this.renderer = renderer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resumeValue = obj;
        // The sign bit flags the frame as resuming, leaving the lower bits of resumeState
        // unchanged.
        this.resumeState |= Integer.MIN_VALUE;
        return this.renderer.renderSignedPage(null, null, null, 0, 0, this);
    }
}
