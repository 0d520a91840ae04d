/*
 * Suspension state for DocumentService.deleteDocument. It keeps a key, an id and an item list
 * across suspension points, and on resumption it stores the result and calls deleteDocument again
 * with this object.
 */
package app.document.repository;

import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadContinuation extends ContinuationImpl {
    public final DocumentService host;
    public Object key;
    public List items;
    public int label;
    public Object id;
    public Object result;


    public ReadContinuation(DocumentService host, Continuation continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object invokeSuspend) {
        this.result = invokeSuspend;
        // The sign bit flags a resume, and the saved step stays in the low bits.
        this.label |= Integer.MIN_VALUE;
        return this.host.deleteDocument(null, this);
    }
}
