/*
 * Suspension frame for DocumentExporter.prepareJpgPages that keeps a PerformanceTrace across a
 * suspension. invokeSuspend stores the resume result, flags the frame and calls prepareJpgPages
 * again.
 */
package app.document.export;

import app.analytics.PerformanceTrace;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class JpgPagesContinuation extends ContinuationImpl {
    public Object                  resumeValue;
    public PerformanceTrace        pdfConfigHolder;
    public Object                  resumeValue2;
    public int                     resumeState;
    public final DocumentExporter  exporter;

    public JpgPagesContinuation(DocumentExporter exporter, Continuation continuation) {
        super(continuation);
        this.exporter = exporter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The result goes into resumeValue2; the separate resumeValue field is not touched here.
        this.resumeValue2 = obj;
        this.resumeState |= Integer.MIN_VALUE;
        // The null argument carries no input on resume; this frame supplies the state.
        return this.exporter.prepareJpgPages(null, this);
    }
}
