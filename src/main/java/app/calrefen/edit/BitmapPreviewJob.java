/*
 * A two-argument suspend lambda that shows each emitted Bitmap in the edit view's polygon image.
 * invoke casts the value, create makes a new job that holds the value and shares the same view,
 * and invokeSuspend sets the image in one pass.
 */
package app.calrefen.edit;


import android.graphics.Bitmap;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import io.gallero.sdk.ui.view.edit.EditPolygonView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class BitmapPreviewJob extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only by create and read once in invokeSuspend.
     */
    public Object previewBitmap;
    public final EditPolygonView view;

    public BitmapPreviewJob(EditPolygonView editPolygonView, Continuation continuation) {
        // Arity 2 counts the emitted value plus the continuation.
        super(2, continuation);
        this.view = editPolygonView;
    }

    @Override
    public final Continuation create(Object previewBitmap, Continuation completion) {
        BitmapPreviewJob bitmapPreviewJob = new BitmapPreviewJob(this.view, completion);
        bitmapPreviewJob.previewBitmap = previewBitmap;
        return bitmapPreviewJob;
    }

    @Override
    public final Object invoke(Object bitmap, Object continuation) {
        // Passes Unit as the result, so throwOnFailure does not throw on this path. A value that
        // is not a Bitmap fails the cast here, before any job exists.
        return ((BitmapPreviewJob) create((Bitmap) bitmap, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown here, before the view is touched. There is no suspension point, so
        // it always finishes in one pass.
        kotlin.ResultKt.throwOnFailure($result);
        Bitmap bitmap = (Bitmap) this.previewBitmap;
        this.view.getBinding().polygonView.setImageBitmap(bitmap);
        return Unit.INSTANCE;
    }
}
