/*
 * Suspend lambda that takes a Boolean and sets the visibility of the view at g.d on the captured
 * LicensePlateCameraView. create stores the unboxed value in visible on a new instance. invoke
 * chains create and invokeSuspend, and the body finishes without suspending and returns Unit.
 */
package licenseplate;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

import io.gallero.sdk.ui.view.licenseplate.LicensePlateCameraView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ProgressVisibilityUpdater extends SuspendLambda implements Function2 {
    public final LicensePlateCameraView view;
    public boolean visible;

    public ProgressVisibilityUpdater(LicensePlateCameraView licensePlateCameraView, Continuation continuation) {
        super(2, continuation);
        this.view = licensePlateCameraView;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ProgressVisibilityUpdater progressVisibilityUpdater = new ProgressVisibilityUpdater(this.view, continuation);
        // A null argument throws NullPointerException on unboxing.
        progressVisibilityUpdater.visible = ((Boolean) obj).booleanValue();
        return progressVisibilityUpdater;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Boolean bool = (Boolean) obj;
        return ((ProgressVisibilityUpdater) create(bool, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before the visibility changes.
        ResultKt.throwOnFailure(obj);
        boolean z = this.visible;
        LicensePlateCameraView licensePlateCameraView = this.view;
        // These are Android View constants: true gives 8 (View.GONE), which also removes the view
        // from layout, and false gives 0 (View.VISIBLE).
        if (z) {
            licensePlateCameraView.g.d.setVisibility(8);
        } else {
            licensePlateCameraView.g.d.setVisibility(0);
        }
        return Unit.INSTANCE;
    }
}
