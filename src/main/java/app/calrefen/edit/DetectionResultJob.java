/*
 * Copies each detection result into the cropping view model's observable state: the polygon,
 * whether that polygon is the default, the image, and the horizontal and vertical line lists.
 * invoke casts the value to BitmapLines, create makes a fresh job that holds it, and invokeSuspend
 * writes the fields in one pass.
 */
package app.calrefen.edit;


import app.pages.BitmapLines;

import editing.CroppingViewModel;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import io.gallero.sdk.util.PolygonHelperKtKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class DetectionResultJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object result;
    /**
     * The view model whose state holders and useSavedPolygon flag this job reads and writes.
     */
    public final CroppingViewModel owner;

    public DetectionResultJob(CroppingViewModel editor, Continuation continuation) {
        super(2, continuation);
        this.owner = editor;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        DetectionResultJob detectionResultJob = new DetectionResultJob(this.owner, completion);
        detectionResultJob.result = value;
        return detectionResultJob;
    }

    @Override
    public final Object invoke(Object object2, Object object3) {
        return ((DetectionResultJob) create((BitmapLines) object2, (Continuation) object3)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure($result);
        BitmapLines detectionResult = (BitmapLines) this.result;
        // A null result updates nothing, so the previous polygon and image stay.
        if (detectionResult != null) {
            CroppingViewModel editor = this.owner;
            // A saved polygon is used once in place of the detected one.
            List polygon = (!editor.params.getPolygon().isEmpty() && editor.useSavedPolygon) ? editor.params.getPolygon() : detectionResult.getPolygon();
            // Cleared on every non-null result, even when the detected polygon was used, so no
            // later result picks up the saved one.
            editor.useSavedPolygon = false;
            editor.polygon.setValue(polygon);
            // Derived from the chosen polygon, so the default flag matches what polygon holds.
            editor.defaultPolygonState.setValue(PolygonHelperKtKt.isDefault(polygon));
            editor.image.setValue(detectionResult.getBitmap());
            // Missing line lists become empty lists, so these two holders are never set to null
            // here.
            editor.horizontalLines.setValue(detectionResult.getHorizontal() != null ? detectionResult.getHorizontal() : java.util.Collections.emptyList());
            editor.verticalLines.setValue(detectionResult.getVertical() != null ? detectionResult.getVertical() : java.util.Collections.emptyList());
        }
        return Unit.INSTANCE;
    }
}
