/*
 * For each emitted boolean, calls u or t on the h member of the camera view's binding; invoke
 * creates a fresh instance through create holding the flag and runs invokeSuspend directly, so
 * nothing here suspends.
 */
package app.genericdocument.ui;

import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraView;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class CameraShutterToggle
        extends SuspendLambda implements Function2 {

    public final GenericDocumentCameraView view;
    /**
     * Set only by create; an instance built by the constructor alone keeps false.
     */
    public boolean enabled;

    public CameraShutterToggle(GenericDocumentCameraView view, Continuation continuation) {
        super(2, continuation);
        this.view = view;
    }

    public final Continuation create(Object obj, Continuation completion) {
        CameraShutterToggle lambda = new CameraShutterToggle(this.view, completion);
        lambda.enabled = ((Boolean) obj).booleanValue();
        return (Continuation) lambda;
    }

    public final Object invoke(Object p1, Object p2) {
        return ((CameraShutterToggle) this.create(Boolean.valueOf(((Boolean) p1).booleanValue()),
                (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        CoroutineSingletons t = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        boolean enabled = this.enabled;
        GenericDocumentCameraView cameraView = this.view;
        // True selects u and false selects t; the binding is fetched anew in each branch, so the
        // call goes to whatever binding the view holds when this runs.
        if (enabled) {
            cameraView.getBinding$rtu_ui_genericdocument_release().h.u();
        } else {
            cameraView.getBinding$rtu_ui_genericdocument_release().h.t();
        }

        return Unit.INSTANCE;
    }
}
