/*
 * Suspension state for DocumentService.createDocument. It holds a Document in mutex, a
 * DocumentAnalyticEntity in pages, and filter, pageId, format and a service reference between
 * suspensions. Each resume re-enters the four-argument createDocument with this object.
 */
package app.document.repository;

import app.document2.DocumentAnalyticEntity;
import app.daldelix.Document;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResolveContinuation extends ContinuationImpl {
    public Document mutex;
    public final DocumentService host;
    public int label;
    public Object result;
    public DocumentAnalyticEntity pages;
    public Object filter;
    public DocumentService service;
    public Object pageId;
    public Object format;


    public ResolveContinuation(DocumentService host, Continuation continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object invokeSuspend) {
        this.result = invokeSuspend;
        // Setting the sign bit marks a resume, while the lower bits still name the saved
        // suspension point.
        this.label |= Integer.MIN_VALUE;
        return this.host.createDocument(null, null, null, null, this);
    }
}
