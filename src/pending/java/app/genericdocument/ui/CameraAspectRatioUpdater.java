/*
 * Forwards each emitted boolean to the camera view's d method; invoke makes a fresh instance
 * through create holding the flag and runs invokeSuspend on it directly, so the call completes
 * before returning Unit.
 */
package app.genericdocument.ui;

import io.gallero.sdk.AspectRatio;
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraView;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class CameraAspectRatioUpdater extends SuspendLambda implements Function2 {

    public final GenericDocumentCameraView view;
    public boolean enabled;

    public CameraAspectRatioUpdater(GenericDocumentCameraView view, Continuation continuation) {
        super(2, continuation);
        this.view = view;
    }

    public final Continuation create(Object obj, Continuation completion) {
        CameraAspectRatioUpdater lambda = new CameraAspectRatioUpdater(this.view, completion);
        // Unboxes here, so a null or non-Boolean argument throws before invokeSuspend runs.
        lambda.enabled = ((Boolean) obj).booleanValue();
        return (Continuation) lambda;
    }

    public final Object invoke(Object p1, Object p2) {
        return ((CameraAspectRatioUpdater) this.create(Boolean.valueOf(((Boolean) p1).booleanValue()),
                (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        CoroutineSingletons t = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown before the view is touched.
        ResultKt.throwOnFailure(result);
        boolean enabled = this.enabled;
        GenericDocumentCameraView cameraView = this.view;
        AspectRatio aspectRatio = GenericDocumentCameraView.f;
        // The value reaches d exactly as emitted, true or false, including repeats of the previous
        // value.
        cameraView.d(enabled);
        return Unit.INSTANCE;
    }
}
