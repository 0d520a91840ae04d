package app.document.export;

import com.quarinix.feature.documentstorage.internal.data.repo.shipping.DocumentAnalyticWorker;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resumable frame for sendAnalytic, holding the tags and worker it needs after a suspension.
 */
public final class WorkerStepContinuation extends ContinuationImpl {
    public String                  documentTag;
    public Object                  resumeValue;
    public int                     resumeState;
    public String                  stepTag;
    public DocumentAnalyticWorker  workerRef;
    public final DocumentAnalyticWorker worker;

    public WorkerStepContinuation(DocumentAnalyticWorker worker, Continuation continuation) {
        super(continuation);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resumeValue = obj;
        this.resumeState |= Integer.MIN_VALUE;
        // On resume sendAnalytic takes its state from this frame, so the null arguments carry no input.
        return this.worker.sendAnalytic(null, null, this);
    }
}
