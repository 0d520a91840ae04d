/*
 * Copies a position, a size and a scale into three Compose states each time it is invoked as a
 * four-argument suspend function. invoke converts the position and size to longs through
 * PackedGeometry, stores them with the scale on a fresh instance, and runs invokeSuspend at once.
 * invokeSuspend boxes the values back and writes the three states. The instance that invoke is
 * called on serves only as a template holding the states; its own position, size and scale are not
 * read.
 */
package app.geometry;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.SnapshotMutableFloatStateImpl;
import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;

import app.marker.PackedGeometry;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function4;

public final class PointUpdateContinuation extends SuspendLambda implements Function4<Object, Object, Object, Object, Object> {
    /**
     * These are per-call inputs, set by invoke on the new instance before invokeSuspend reads
     * them.
     */
    public long position;
    public long size;
    public float scale;
    public final MutableState $state;
    public final MutableState $sizeState;
    public final MutableFloatState $scaleSetter;

    public PointUpdateContinuation(MutableState mutableState, MutableState mutableState2, MutableFloatState animatableFloat, Continuation continuation) {
        super(4, continuation);
        this.$state = mutableState;
        this.$sizeState = mutableState2;
        this.$scaleSetter = animatableFloat;
    }

    @Override // xg.QuadFunction
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        long packedPosition = PackedGeometry.offset(obj);
        long packedSize = PackedGeometry.intSize(obj2);
        float floatValue = ((Number) obj3).floatValue();
        Continuation continuation = (Continuation) obj4;
        PointUpdateContinuation pointUpdateContinuation = new PointUpdateContinuation(this.$state, this.$sizeState, this.$scaleSetter, continuation);
        pointUpdateContinuation.position = packedPosition;
        pointUpdateContinuation.size = packedSize;
        pointUpdateContinuation.scale = floatValue;
        return pointUpdateContinuation.invokeSuspend(Unit.INSTANCE);
    }

    @Override // pg.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        long j = this.position;
        long j2 = this.size;
        float f2 = this.scale;
        this.$state.setValue(PackedGeometry.box(j));
        // The scale setter written next must be a SnapshotMutableFloatStateImpl; any other
        // MutableFloatState fails the cast with ClassCastException.
        this.$sizeState.setValue(PackedGeometry.boxIntSize(j2));
        ((SnapshotMutableFloatStateImpl) this.$scaleSetter).setFloatValue(f2);
        return Unit.INSTANCE;
    }
}
