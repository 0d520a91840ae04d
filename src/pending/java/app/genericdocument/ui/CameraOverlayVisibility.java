/*
 * Toggles one child view of the camera view's binding for each emitted boolean, with create
 * storing the flag on a fresh instance and invoke running invokeSuspend on it at once.
 */
package app.genericdocument.ui;

import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraView;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Hides the binding's view while the flag is set and shows it otherwise.
 */
public final class CameraOverlayVisibility extends SuspendLambda implements Function2 {

    public final GenericDocumentCameraView view;
    public boolean visible;

    public CameraOverlayVisibility(GenericDocumentCameraView view, Continuation completion) {
        super(2, completion);
        this.view = view;
    }

    public final Continuation create(Object obj, Continuation completion) {
        CameraOverlayVisibility lambda = new CameraOverlayVisibility(this.view, completion);
        lambda.visible = ((Boolean) obj).booleanValue();
        return (Continuation) lambda;
    }

    public final Object invoke(Object p1, Object p2) {
        // The first argument must be a Boolean; anything else fails this cast before a new
        // instance exists.
        return ((CameraOverlayVisibility) this.create(Boolean.valueOf(((Boolean) p1).booleanValue()),
                (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        CoroutineSingletons t = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        boolean visible = this.visible;
        // The binding is read from the view's d field on every run rather than cached, so each
        // emission acts on the binding the view holds at that moment.
        hf.b_2 binding = this.view.d;
        // 8 is View.GONE, so the hidden child also gives up its layout space; 0 is View.VISIBLE.
        if (visible) {
            binding.d.setVisibility(8);
        } else {
            binding.d.setVisibility(0);
        }

        return Unit.INSTANCE;
    }
}
