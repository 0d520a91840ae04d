package licenseplate;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

import io.gallero.sdk.ui.view.licenseplate.LicensePlateCameraView;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Suspend lambda that receives a Pair of a Boolean and a CameraHostImpl and updates the view's
 * binding g and the view model to match.
 */
public final class ScanStateCollector extends SuspendLambda implements Function2 {
    public Object pair;
    public final LicensePlateCameraView view;
    public final LicensePlateViewModel viewModel;

    public ScanStateCollector(LicensePlateCameraView licensePlateCameraView, LicensePlateViewModel licensePlateViewModel, Continuation continuation) {
        super(2, continuation);
        this.view = licensePlateCameraView;
        this.viewModel = licensePlateViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ScanStateCollector scanStateCollector = new ScanStateCollector(this.view, this.viewModel, continuation);
        scanStateCollector.pair = obj;
        return scanStateCollector;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ScanStateCollector) create((Pair) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The first element is unboxed and the second cast, so a null or mistyped element throws
        // here.
        Pair pair = (Pair) this.pair;
        boolean booleanValue = ((Boolean) pair.getFirst()).booleanValue();
        // Branches use the constant's ordinal, so reordering CameraHostImpl constants changes
        // which branch runs; ordinals above 2 do nothing.
        int ordinal = ((CameraHostImpl) pair.getSecond()).ordinal();
        LicensePlateCameraView licensePlateCameraView = this.view;
        if (ordinal == 0) {
            // Only for ordinal 0 does the Boolean choose between u and t.
            if (booleanValue) {
                licensePlateCameraView.getBinding$rtu_ui_licenseplate_release().g.u();
            } else {
                licensePlateCameraView.getBinding$rtu_ui_licenseplate_release().g.t();
            }
        } else if (ordinal == 1) {
            // Order kept: p(false), then c on the binding, then f on the scanner.
            licensePlateCameraView.getBinding$rtu_ui_licenseplate_release().g.p(false);
            licensePlateCameraView.getBinding$rtu_ui_licenseplate_release().g.c();
            this.viewModel.scanner.f();
        } else if (ordinal == 2) {
            licensePlateCameraView.getBinding$rtu_ui_licenseplate_release().g.n();
            // The hint state is reset to NOT_SHOWN, and the flash flag from the view model is
            // applied to the view again.
            this.viewModel.hintState.updateState(null, CameraHostImpl.NOT_SHOWN);
            licensePlateCameraView.c(((Boolean) this.viewModel.isFlashOn.getValue()).booleanValue());
        }
        return Unit.INSTANCE;
    }
}
