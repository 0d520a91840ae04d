/*
 * Suspension frame for DocumentImportGatewayImpl.preparePdfDocument. On resume it saves the
 * result, sets the resume flag in resumeState and calls preparePdfDocument again with this frame.
 */
package app.document.export;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PdfExportContinuation extends ContinuationImpl {
    public Object                          resumeValue;
    public int                             resumeState;
    public final DocumentImportGatewayImpl exporter;

    public PdfExportContinuation(DocumentImportGatewayImpl exporter, Continuation continuation) {
        super(continuation);
        this.exporter = exporter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resumeValue = obj;
        this.resumeState |= Integer.MIN_VALUE;
        // The null argument carries no input on resume.
        return this.exporter.preparePdfDocument(null, this);
    }
}
