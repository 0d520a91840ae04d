/*
 * Copies the accepted angle and size scores from the screen's camera settings into the contour
 * detector held in a Compose state. It runs as a coroutine body that never suspends. invoke builds
 * a fresh instance through create for each run, and invokeSuspend does the work once and returns
 * Unit. A score is applied only when the settings, that score and the detector are all non-null;
 * otherwise the detector keeps its previous value.
 */
package app.geometry;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;

import detection.DocumentDetector;

import app.camera2.CameraSettingState;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AcceptedScoresApplier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ScannerScreenState screenState;
    public final MutableState $detectorState$delegate;

    public AcceptedScoresApplier(ScannerScreenState cameraViewSpec, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.screenState = cameraViewSpec;
        this.$detectorState$delegate = mutableState;
    }

    @Override // pg.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new AcceptedScoresApplier(this.screenState, this.$detectorState$delegate, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Each invocation gets its own instance bound to the given continuation; the
        // CoroutineScope argument is only cast and is not kept.
        return ((AcceptedScoresApplier) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // pg.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure; a success value is otherwise
        // ignored.
        ResultKt.throwOnFailure(obj);
        ScannerScreenState scannerScreenState = this.screenState;
        CameraSettingState cameraSettingState = scannerScreenState.getCameraSettings();
        MutableState state = this.$detectorState$delegate;
        if (cameraSettingState != null) {
            Number angleScore = cameraSettingState.getAcceptedAngleScore();
            if (angleScore != null) {
                float angleValue = angleScore.floatValue();
                DocumentDetector documentDetector = (DocumentDetector) state.getValue();
                if (documentDetector != null) {
                    // The float is widened to double before the check, and both bounds are
                    // inclusive: 0.0 and 100.0 pass, while 100.5 or -0.1 throw.
                    double acceptedAngle = angleValue;
                    // Scores are percentages
                    if (acceptedAngle < 0.0 || acceptedAngle > 100.0) {
                        throw new IllegalArgumentException("Invalid acceptedAngleScore value.");
                    }
                    documentDetector.getContourDetector().setAcceptedAngleScore(acceptedAngle);
                }
            }
        }
        // Settings and detector are read again for the size score, so a change made between the
        // two reads is picked up.
        CameraSettingState cameraSettingState2 = scannerScreenState.getCameraSettings();
        if (cameraSettingState2 != null) {
            Number sizeScore = cameraSettingState2.getAcceptedSizeScore();
            if (sizeScore != null) {
                float sizeValue = sizeScore.floatValue();
                DocumentDetector documentDetector2 = (DocumentDetector) state.getValue();
                if (documentDetector2 != null) {
                    double acceptedSize = sizeValue;
                    // The angle has already been applied when this check runs, so an out-of-range
                    // size throws after the angle has changed.
                    if (acceptedSize < 0.0 || acceptedSize > 100.0) {
                        throw new IllegalArgumentException("Invalid acceptedSizeScore value.");
                    }
                    documentDetector2.getContourDetector().setAcceptedSizeScore(acceptedSize);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
