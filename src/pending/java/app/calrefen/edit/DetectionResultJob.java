package app.calrefen.edit;

import app.util2.ResultChecks;

import app.pages.BitmapLines;

import app.coroutines2.SuspensionState;

import io.gallero.sdk.util.PolygonHelperKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.continuation.Resumable;

import app.suspending.SuspendBlock;

/**
 * Copies one detection result into the editor's state holders.
 */
public final class DetectionResultJob extends SuspendBlock implements Function2 {

    public Object result;
    public final PolygonEditor owner;

    public DetectionResultJob(PolygonEditor editor, Resumable continuation) {
        super(2, continuation);
        this.owner = editor;
    }

    @Override
    public final Resumable create(Object value, Resumable completion) {
        DetectionResultJob detectionResultJob = new DetectionResultJob(this.owner, completion);
        detectionResultJob.result = value;
        return detectionResultJob;
    }

    @Override
    public final Object invoke(Object object2, Object object3) {
        return ((DetectionResultJob) create((BitmapLines) object2, (Resumable) object3)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        SuspensionState suspended = SuspensionState.COROUTINE_SUSPENDED;
        ResultChecks.throwOnFailure($result);
        BitmapLines detectionResult = (BitmapLines) this.result;
        // A null result updates nothing, so the previous polygon, image and lines stay.
        if (detectionResult != null) {
            PolygonEditor editor = this.owner;
            // A saved polygon is used once in place of the detected one.
            List polygon = (!editor.params.polygon.isEmpty() && editor.useSavedPolygon) ? editor.params.polygon : detectionResult.polygon;
            // Cleared even when the saved polygon was empty. From now on every result uses the
            // detected polygon.
            editor.useSavedPolygon = false;
            editor.polygonState.setValue(polygon);
            // The default flag follows the polygon actually chosen, which may be the saved one.
            editor.defaultPolygonState.updateState(null, PolygonHelperKt.isDefault(polygon));
            editor.imageState.setValue(detectionResult.bitmap);
            List horLines = detectionResult.horizontalLines;
            // Null line lists leave the previous lines in place rather than clearing them.
            if (horLines != null) {
                editor.horizontalLinesState.updateState(null, horLines);
            }
            List verLines = detectionResult.verticalLines;
            if (verLines != null) {
                editor.verticalLinesState.updateState(null, verLines);
            }
        }
        return Unit.INSTANCE;
    }
}
