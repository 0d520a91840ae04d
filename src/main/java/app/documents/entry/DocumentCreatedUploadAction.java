/*
 * Reacts to a Boolean by asking the feature's document analytics gateway to upload all documents
 * under the label "Document Created", but only when the value is true. create unboxes the value
 * into shouldUpload on a new instance, and invoke runs that instance at once.
 */
package app.documents.entry;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class DocumentCreatedUploadAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public boolean shouldUpload;
    public final DocumentAnalyticsFeature viewModel;

    public DocumentCreatedUploadAction(DocumentAnalyticsFeature viewModel, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        DocumentCreatedUploadAction action = new DocumentCreatedUploadAction(this.viewModel, completion);
        // A null Boolean would throw NullPointerException while unboxing.
        action.shouldUpload = ((Boolean) value).booleanValue();
        return action;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        return ((DocumentCreatedUploadAction) create(((Boolean) p0).booleanValue(), (Continuation) p1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // For false the body returns Unit without touching the gateway.
        if (this.shouldUpload) {
            this.viewModel.getDocumentAnalyticGateway().uploadAllDocuments("Document Created");
        }
        return Unit.INSTANCE;
    }
}
