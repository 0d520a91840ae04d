/*
 * Applies one drag event to a marker's packed size. For an OnDrag in the Resizing state, the
 * horizontal drag is added to the width and the width is kept at least minSize. The height is then
 * scaled by the same ratio, and the new size is boxed back into sizeState. Vertical drag is
 * ignored, as are other events and other states.
 */
package app.marker;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import androidx.compose.ui.geometry.SizeKt;


import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;

public final class SizeCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState sizeState;
    public final float minSize;
    public Object event;

    public SizeCollector(MutableState sizeState, float minSize, Continuation completion) {
        super(2, completion);
        this.sizeState = sizeState;
        this.minSize = minSize;
    }

    @Override
    public final Continuation create(Object event, Continuation completion) {
        SizeCollector collector = new SizeCollector(this.sizeState, this.minSize, completion);
        collector.event = event;
        return collector;
    }

    @Override
    public final Object invoke(Object event, Object continuation) {
        return ((SizeCollector) create((DragScope) event, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        DragScope dragScope = (DragScope) this.event;
        if (dragScope instanceof OnDrag) {
            OnDrag drag = (OnDrag) dragScope;
            if (drag.movingState == MovingState.Resizing) {
                float width = PackedGeometry.width(PackedGeometry.size(this.sizeState.getValue())) + PackedGeometry.offsetX(PackedGeometry.dragAmount(drag));
                // Only the width is clamped; the height follows it through the ratio, so minSize
                // bounds the height only indirectly.
                float resizedWidth = Math.max(width, this.minSize);
                // Height keeps the current aspect ratio.
                float resizedHeight = PackedGeometry.height(PackedGeometry.size(this.sizeState.getValue())) * resizedWidth / PackedGeometry.width(PackedGeometry.size(this.sizeState.getValue()));
                // Example: 100x50 with a drag of x 20 gives 120x60. A drag of x -80 with minSize
                // 40 clamps the width to 40 and makes the height 20. A current width of 0 gives a
                // non-finite height.
                long newSize = SizeKt.Size(resizedWidth, resizedHeight);
                this.sizeState.setValue(PackedGeometry.boxSize(newSize));
            }
        }
        return Unit.INSTANCE;
    }
}
