package app.calrefen.edit;

import app.util2.ResultChecks;

import android.graphics.Bitmap;

import app.coroutines2.SuspensionState;

import io.gallero.sdk.ui.view.edit.EditPolygonView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.continuation.Resumable;

import app.suspending.SuspendBlock;

/**
 * Runs once per emitted preview bitmap. create copies the job per value, so concurrent emissions
 * never share previewBitmap.
 */
public final class BitmapPreviewJob extends SuspendBlock implements Function2 {
    public Object previewBitmap;
    public final EditPolygonView view;

    public BitmapPreviewJob(EditPolygonView editPolygonView, Resumable continuation) {
        super(2, continuation);
        this.view = editPolygonView;
    }

    @Override
    public final Resumable create(Object previewBitmap, Resumable completion) {
        BitmapPreviewJob bitmapPreviewJob = new BitmapPreviewJob(this.view, completion);
        bitmapPreviewJob.previewBitmap = previewBitmap;
        return bitmapPreviewJob;
    }

    /**
     * The cast rejects non-Bitmap values with ClassCastException before any view work.
     */
    @Override
    public final Object invoke(Object bitmap, Object continuation) {
        return ((BitmapPreviewJob) create((Bitmap) bitmap, (Resumable) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        SuspensionState suspended = SuspensionState.COROUTINE_SUSPENDED;
        // A failed result is rethrown here, before h is touched. There is no suspension point, so
        // it always finishes in one pass.
        ResultChecks.throwOnFailure($result);
        Bitmap bitmap = (Bitmap) this.previewBitmap;
        this.view.getBinding$rtu_ui_calrefen_release().h.setImageBitmap(bitmap);
        return Unit.INSTANCE;
    }
}
