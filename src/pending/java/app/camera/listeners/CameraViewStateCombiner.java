/*
 * Combines four Boolean values into one camera view state object. Each call to f builds a fresh
 * combiner, copies the four flags into its fields and runs invokeSuspend at once; invokeSuspend
 * reads them back and returns a CameraViewState2 or a SecondaryCameraViewState depending on mode.
 * f must write the fields before invokeSuspend reads them, and the fresh instance keeps one call's
 * values from overwriting another's.
 */
package app.camera.listeners;

import S6.m0_2;

import kotlin.Unit;

public final class CameraViewStateCombiner extends pg.i_2 implements xg.n_2 {
    public boolean autoSnapping;
    public boolean forceUserGuidance;
    public boolean pictureProcessing;
    public boolean multiPage;
    // 0 builds a CameraViewState2, any other value a SecondaryCameraViewState
    public final int mode;

    /**
     * arity goes straight to the superclass; f itself always builds with 5, four values plus the
     * continuation.
     */
    public CameraViewStateCombiner(int arity, int mode, ng.a_2 continuation) {
        super(arity, continuation);
        this.mode = mode;
    }

    @Override
    public final Object f(Object first, Object second, Object third, Object fourth, Object continuation) {
        int mode = this.mode;
        // Unboxing casts: a null argument throws NullPointerException and a non-Boolean throws
        // ClassCastException before any state is built.
        boolean autoSnapping = (Boolean)first;
        boolean forceUserGuidance = (Boolean)second;
        boolean pictureProcessing = (Boolean)third;
        boolean multiPage = (Boolean)fourth;
        ng.a_2 completion = (ng.a_2)continuation;
        switch (mode) {
            case 0:
                {
                    CameraViewStateCombiner combiner = new CameraViewStateCombiner(5, 0, completion);
                    combiner.autoSnapping = autoSnapping;
                    combiner.forceUserGuidance = forceUserGuidance;
                    combiner.pictureProcessing = pictureProcessing;
                    combiner.multiPage = multiPage;
                    return combiner.invokeSuspend(Unit.INSTANCE);
                }
            default:
                {
                    // Any non-zero mode becomes 1 here, which still lands in the default branch of
                    // invokeSuspend, so a combiner created with mode 7 yields a
                    // SecondaryCameraViewState just as mode 1 does.
                    CameraViewStateCombiner combiner = new CameraViewStateCombiner(5, 1, completion);
                    combiner.autoSnapping = autoSnapping;
                    combiner.forceUserGuidance = forceUserGuidance;
                    combiner.pictureProcessing = pictureProcessing;
                    combiner.multiPage = multiPage;
                    return combiner.invokeSuspend(Unit.INSTANCE);
                }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.mode) {
            case 0:
                {
                    kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                    m0_2.d(result);
                    boolean autoSnapping = this.autoSnapping;
                    boolean forceUserGuidance = this.forceUserGuidance;
                    boolean pictureProcessing = this.pictureProcessing;
                    boolean multiPage = this.multiPage;
                    return new CameraViewState2(autoSnapping, forceUserGuidance, pictureProcessing, multiPage);
                }
            default:
                {
                    kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                    m0_2.d(result);
                    boolean autoSnapping = this.autoSnapping;
                    boolean forceUserGuidance = this.forceUserGuidance;
                    boolean pictureProcessing = this.pictureProcessing;
                    boolean multiPage = this.multiPage;
                    return new SecondaryCameraViewState(autoSnapping, forceUserGuidance, pictureProcessing, multiPage);
                }
        }
    }
}
