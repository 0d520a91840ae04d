/*
 * Maps an input value to a horizontal mark range centered at that value times the current scale,
 * reaching halfRange to each side with y fixed at 0.
 */
package app.camera.ui;

import runtime.FloatState;

import app.support.OffsetMath;

import graphics.MarkRange;

import scale.ScaleState;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class RangeMapper implements Function1 {

    public final FloatState scaleState;

    public final List marks;

    public final float halfRange;

    public RangeMapper(ScaleState scaleState, List marks, float halfRange) {
        this.scaleState = scaleState;
        this.marks = marks;
        this.halfRange = halfRange;
    }

    /**
     * With scale 2, input 10 and halfRange 5, the center is 20, so the range runs from x 15 to x
     * 25. A null input fails on unboxing.
     */
    public final Object invoke(Object obj) {
        float value = (Float) obj;
        float centerX = ((Number) scaleState.getValue()).floatValue() * value;
        float f = halfRange;
        long start = OffsetMath.packOffset(centerX - f, 0.0f);
        long end = OffsetMath.packOffset(centerX + f, 0.0f);
        return new MarkRange(marks, null, start, end, 0);
    }
}
