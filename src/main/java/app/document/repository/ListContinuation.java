/*
 * Suspension state for DocumentService.deleteDocumentById. It carries a name, an item list and a
 * service reference across suspension points, and on resumption it re-enters deleteDocumentById
 * with itself as continuation.
 */
package app.document.repository;

import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ListContinuation extends ContinuationImpl {
    public String name;
    public final DocumentService host;
    public List items;
    public DocumentService service;
    public int label;
    public Object result;


    public ListContinuation(DocumentService host, Continuation continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object invokeSuspend) {
        this.result = invokeSuspend;
        // The sign bit flags a resume, and the saved step stays in the lower bits.
        this.label |= Integer.MIN_VALUE;
        return this.host.deleteDocumentById(null, this);
    }
}
