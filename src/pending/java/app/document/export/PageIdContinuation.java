/*
 * Lets PdfImportStorage.importPdfPages resume after suspending. The constructor keeps the storage
 * object and the caller's continuation, and invokeSuspend records the resumed value, flags
 * resumeState, then calls importPdfPages again with this same frame.
 */
package app.document.export;

import app.analytics.PerformanceTrace;

import io.gallero.sdk.exceptions.OperationCancelledException;

import java.io.IOException;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame for importPdfPages, keeping the page id, page list and trace across a suspension.
 */
public final class PageIdContinuation extends ContinuationImpl {
    public Integer                 pageId;
    public List                    pageList;
    public Object                  resumeValue;
    public int                     resumeState;
    public PerformanceTrace        pdfConfigHolder;
    public final PdfImportStorage  processor;

    public PageIdContinuation(PdfImportStorage processor, Continuation continuation) {
        super(continuation);
        this.processor = processor;
    }

    /**
     * Resuming can rethrow the cancellation and I/O failures that importPdfPages declares.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.resumeValue = obj;
        // OR-ing Integer.MIN_VALUE sets only the sign bit and keeps the lower bits, so 1 becomes
        // -2147483647.
        this.resumeState |= Integer.MIN_VALUE;
        try {
            return this.processor.importPdfPages(this);
        } catch (Exception e) {
            // Checked exceptions such as IOException leave unwrapped, because the cast in rethrow
            // is erased at runtime.
            throw PageIdContinuation.<RuntimeException>rethrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
