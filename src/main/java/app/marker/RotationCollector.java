/*
 * Turns one drag event into a change of a marker's rotation angle. Only an OnDrag in the Rotating
 * state counts. The drag vector is crossed with the vector held in angleState, and the magnitude
 * is divided by radiusState twice and converted from radians to degrees. The result is added to
 * rotationState with the opposite sign of the cross product. create builds a fresh instance per
 * event that carries the same three states.
 */
package app.marker;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.State;

import kotlin.ResultKt;

import kotlin.coroutines.intrinsics.CoroutineSingletons;


import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;

public final class RotationCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final State angleState;
    public final State radiusState;
    /**
     * The field is typed as MutableState, but the constructor only accepts a MutableFloatState, so
     * the cast back in create holds.
     */
    public final MutableState rotationState;
    public Object value;

    public RotationCollector(MutableFloatState rotationState, State angleState, State radiusState, Continuation completion) {
        super(2, completion);
        this.rotationState = rotationState;
        this.angleState = angleState;
        this.radiusState = radiusState;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        RotationCollector collector = new RotationCollector(
                (MutableFloatState) this.rotationState,
                this.angleState,
                this.radiusState,
                completion
        );
        collector.value = value;
        return collector;
    }

    @Override
    public final Object invoke(Object event, Object continuation) {
        return ((RotationCollector) create((DragScope) event, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        DragScope dragScope = (DragScope) this.value;
        if (dragScope instanceof OnDrag) {
            OnDrag drag = (OnDrag) dragScope;
            if (drag.movingState == MovingState.Rotating) {
                long angleOffset = PackedGeometry.offset(this.angleState.getValue());
                float angleX = PackedGeometry.offsetX(angleOffset);
                float angleY = PackedGeometry.offsetY(angleOffset);
                float radius = ((Number) this.radiusState.getValue()).floatValue();

                float dragX = PackedGeometry.offsetX(PackedGeometry.dragAmount(drag));
                float dragY = PackedGeometry.offsetY(PackedGeometry.dragAmount(drag));
                float crossProduct = (angleX * dragY) - (dragX * angleY);
                // Swept angle is |cross| / radius^2 radians, converted to degrees.
                float scaledCross = Math.abs(crossProduct) / radius;
                // signum gives 0 when the two vectors are parallel, which leaves the rotation
                // unchanged; a positive cross product lowers the angle.
                float direction = -Math.signum(crossProduct);

                // Example: angle vector (10, 0), drag (0, 5) and radius 10 give cross 50, scaled
                // 5, and a step of -0.5 rad, about -28.6 degrees. A radius of 0 makes the step
                // infinite or NaN, since float division does not throw.
                float newRotation = ((Number) this.rotationState.getValue()).floatValue()
                        + (float) (direction * scaledCross / radius * 180 / Math.PI);
                this.rotationState.setValue(new Float(newRotation));
            }
        }
        return Unit.INSTANCE;
    }
}
