/*
 * Runs one step per emitted ScanState: invoke binds the state to a new instance through create and
 * runs invokeSuspend on it straight away, which picks an appearance configuration entry by ordinal
 * and passes it to GenericDocumentCameraView.b.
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
 * Applies the appearance configuration entry that matches the new {@link ScanState}.
 */
public final class CameraAppearanceUpdater extends SuspendLambda implements Function2 {

    public final GenericDocumentCameraView view;
    public Object state;

    public CameraAppearanceUpdater(GenericDocumentCameraView view, Continuation continuation) {
        super(2, continuation);
        this.view = view;
    }

    /**
     * Copies only the view into the new instance, so each emission gets its own state field while
     * the view is shared.
     */
    public final Continuation create(Object obj, Continuation completion) {
        CameraAppearanceUpdater lambda = new CameraAppearanceUpdater(this.view, completion);
        lambda.state = obj;
        return (Continuation) lambda;
    }

    public final Object invoke(Object p1, Object p2) {
        // A non-ScanState first argument fails this cast before any instance is created.
        return ((CameraAppearanceUpdater) this.create((ScanState) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        CoroutineSingletons t = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Matches by ordinal, so reordering ScanState constants changes the mapping; ordinals 1,
        // 3, 5 and 6 use entries c, a, b and d, and any other ordinal, such as 0 or 2, changes
        // nothing.
        switch (((ScanState) state).ordinal()) {
            case 1: {
                GenericDocumentCameraView.b(this.view, view.getAppearanceConfiguration().c);
                break;
            }
            case 3: {
                GenericDocumentCameraView.b(this.view, view.getAppearanceConfiguration().a);
                break;
            }
            case 5: {
                GenericDocumentCameraView.b(this.view, view.getAppearanceConfiguration().b);
                break;
            }
            case 6: {
                GenericDocumentCameraView.b(this.view, view.getAppearanceConfiguration().d);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
