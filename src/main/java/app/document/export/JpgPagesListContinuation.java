/*
 * Suspension frame for DocumentImportGatewayImpl.prepareJpgPages that keeps a page list across a
 * suspension. On resume it records the result, sets the resume flag and calls prepareJpgPages
 * again.
 */
package app.document.export;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class JpgPagesListContinuation extends ContinuationImpl {
    public List                            pageList;
    public Object                          resumeValue;
    public int                             resumeState;
    public final DocumentImportGatewayImpl exporter;

    public JpgPagesListContinuation(DocumentImportGatewayImpl exporter, Continuation continuation) {
        super(continuation);
        this.exporter = exporter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resumeValue = obj;
        // The sign bit marks resumeState as a resumed frame; the other bits are kept.
        this.resumeState |= Integer.MIN_VALUE;
        return this.exporter.prepareJpgPages(null, this);
    }
}
