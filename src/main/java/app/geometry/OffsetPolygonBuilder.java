/*
 * Builds an OffsetPolygon from four offset arguments without ever suspending: invoke converts each
 * argument with PackedGeometry.offset, stores the results in a fresh instance, and runs
 * invokeSuspend on it at once.
 */
package app.geometry;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function5;
import app.marker.PackedGeometry;

/**
 * Suspend lambda that combines four offsets into an {@link OffsetPolygon}.
 */
public final class OffsetPolygonBuilder extends SuspendLambda implements Function5<Object, Object, Object, Object, Object, Object> {

    /**
     * Corner values for one call, filled by invoke on a new instance rather than on the receiver,
     * so overlapping calls never see each other's corners.
     */
    public long topLeft;
    public long topRight;
    public long bottomRight;
    public long bottomLeft;

    public OffsetPolygonBuilder(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Object invoke(Object o1, Object o2, Object o3, Object o4, Object o5) {
        long ax = PackedGeometry.offset(o1);
        long bx = PackedGeometry.offset(o2);
        long cx = PackedGeometry.offset(o3);
        long dx = PackedGeometry.offset(o4);
        Continuation cont = (Continuation) o5;
        OffsetPolygonBuilder state = new OffsetPolygonBuilder(5, cont);
        state.topLeft = ax;
        state.topRight = bx;
        state.bottomRight = cx;
        state.bottomLeft = dx;
        return state.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons t = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown here before any corner is read; otherwise the four fields go
        // into the polygon in the same order.
        ResultKt.throwOnFailure(result);
        long ax = topLeft;
        long bx = topRight;
        long cx = bottomRight;
        long dx = bottomLeft;
        return new OffsetPolygon(ax, bx, cx, dx);
    }
}
