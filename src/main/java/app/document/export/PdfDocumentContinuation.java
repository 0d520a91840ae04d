/*
 * Suspension frame for DocumentExporter.preparePdfDocument, holding a PdfConfig, a page index and
 * a PerformanceTrace across a suspension. invokeSuspend records the result, flags the frame and
 * re-enters preparePdfDocument.
 */
package app.document.export;

import app.analytics.PerformanceTrace;

import io.gallero.pdf.model.PdfConfig;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PdfDocumentContinuation extends ContinuationImpl {
    public PdfConfig               pdfConfig;
    public int                     pageIndex;
    public Object                  resumeValue;
    public int                     resumeState;
    public PerformanceTrace        pdfConfigHolder;
    public DocumentExporter        exporter;
    /**
     * exporter2 is the final exporter fixed at construction and invoked on resume; the mutable
     * exporter field is not set here.
     */
    public final DocumentExporter  exporter2;

    public PdfDocumentContinuation(DocumentExporter exporter, Continuation continuation) {
        super(continuation);
        this.exporter2 = exporter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resumeValue = obj;
        this.resumeState |= Integer.MIN_VALUE;
        // On resume, null and 0 carry no input; the frame itself supplies the state.
        return this.exporter2.preparePdfDocument(null, 0, this);
    }
}
