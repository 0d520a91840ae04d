/*
 * Suspension frame for DocumentAnalyticWorker.doWork. Its mutable fields hold collections, an
 * iterator, a worker reference and a tag across a suspension, and invokeSuspend re-enters doWork
 * with this same frame once a result arrives.
 */
package app.document.export;

import com.quarinix.feature.documentstorage.internal.data.repo.shipping.DocumentAnalyticWorker;

import java.util.Collection;
import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DocumentWorkerContinuation extends ContinuationImpl {
    public Collection                  collectedResults;
    public Iterator                    itemIterator;
    public Collection                  pendingItems;
    public Object                      resumeValue;
    public int                         resumeState;
    public DocumentAnalyticWorker      workerRef;
    public String                      documentTag;
    public final DocumentAnalyticWorker worker;

    public DocumentWorkerContinuation(DocumentAnalyticWorker worker, Continuation continuation) {
        super(continuation);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resumeValue = obj;
        // Setting the sign bit of resumeState flags the frame as resuming rather than freshly
        // created, while the lower bits keep their value.
        this.resumeState |= Integer.MIN_VALUE;
        return this.worker.doWork(this);
    }
}
