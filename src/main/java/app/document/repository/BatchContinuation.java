/*
 * Suspension state for DocumentService.duplicateDocument. Besides the label and the last result,
 * it keeps the list, results, id, collection reference and other values that duplicateDocument
 * needs after each suspension point. Resuming re-enters duplicateDocument with this object.
 */
package app.document.repository;

import java.util.ArrayList;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BatchContinuation extends ContinuationImpl {
    public final DocumentService host;
    public List list;
    public ArrayList results;
    public Object continuation;
    public int label;
    public Object daldeLixApi;
    public Object id;
    public Object analytics;
    public Object collectionRef;
    public Object result;


    public BatchContinuation(DocumentService host, Continuation continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object invokeSuspend) {
        this.result = invokeSuspend;
        // The sign bit marks a resume, while the lower bits still say which suspension point to
        // continue from.
        this.label |= Integer.MIN_VALUE;
        return this.host.duplicateDocument(null, this);
    }
}
