package licenseplate;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

import io.gallero.sdk.ui.view.licenseplate.LicensePlateCameraView;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import licenseplatescanner.ResultState;

/**
 * Suspend lambda that receives a Pair of the scanning flag and the confirmation's ResultState and
 * updates the view's camera container and the view model to match: while the confirmation shows,
 * the torch is off, the preview stopped and the scanner's recognition queue cleared; once it is
 * removed, the preview runs again.
 */
public final class ScanStateCollector extends SuspendLambda implements Function2<Object, Object, Object> {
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
        // Branches use the constant's ordinal, so reordering ResultState constants changes
        // which branch runs; ordinals above 2 do nothing.
        int ordinal = ((ResultState) pair.getSecond()).ordinal();
        LicensePlateCameraView licensePlateCameraView = this.view;
        if (ordinal == 0) {
            // Only for ordinal 0 does the Boolean choose between starting and stopping the
            // container's own camera lifecycle.
            if (booleanValue) {
                licensePlateCameraView.binding.galleroCameraView.startCustomLifecycle();
            } else {
                licensePlateCameraView.binding.galleroCameraView.stopCustomLifecycle();
            }
        } else if (ordinal == 1) {
            // Order kept: the torch off, then the preview stopped, then the scanner reset.
            licensePlateCameraView.binding.galleroCameraView.setTorchEnabled(false);
            licensePlateCameraView.binding.galleroCameraView.stopPreview();
            this.viewModel.getScanner().reset();
        } else if (ordinal == 2) {
            licensePlateCameraView.binding.galleroCameraView.startPreview();
            // The hint state is reset to NOT_SHOWN, and the flash flag from the view model is
            // applied to the view again.
            this.viewModel.getHintState().setValue(ResultState.NOT_SHOWN);
            licensePlateCameraView.setFlashEnabled(this.viewModel.isFlashOn().getValue().booleanValue());
        }
        return Unit.INSTANCE;
    }
}
