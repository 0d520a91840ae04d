/*
 * Applies one transform step, a pan offset packed as x in the high 32 bits and y in the low 32
 * bits plus a zoom factor, to a shared TransformState. The scale is multiplied and held within 1
 * to 2. At scale 1 velocity is zeroed. Above 1 the pan is added to the stored offset and clamped
 * per axis so the enlarged content still covers bounds, and offset divided by scale goes into
 * velocity. The result reports whether the step changed anything. The first argument is not read.
 */
package app.gesture;

import M0.k0_2;

import S1.h_2;
import S1.j_2;

import S6.V6_2;

import e1.c_2;

import xg.l_2;

public final class TransformGestureHandler implements l_2 {

    public final TransformState state;

    public TransformGestureHandler(TransformState transformState) {
        this.state = transformState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        long j = ((c_2) obj2).a;
        float f = ((Float) obj3).floatValue();
        TransformState transformState = this.state;
        float fJ = transformState.scale.j();
        k0_2 scale = transformState.scale;
        // For example, scale 1.8 with factor 1.25 gives 2.25, held at 2.0, and scale 1.2 with
        // factor 0.5 gives 0.6, raised to 1.0.
        scale.l(Math.max(1.0f, Math.min(2.0f, scale.j() * f)));
        boolean z = false;
        // fJ holds the scale from before the update, so z2 is true only when the clamped product
        // differs from it.
        boolean z2 = !(fJ == scale.j());
        // The clamp keeps scale at 1 or above, so this branch means the content is not enlarged.
        // Only velocity is reset here, and offset keeps its last value.
        if (scale.j() <= 1.0f) {
            transformState.velocity.setValue(new h_2(0L));
        } else {
            // Width comes from the high 32 bits of size and height from the low 32 bits, each read
            // as an int.
            float width = (int) (((j_2) transformState.size.getValue()).a >> 32);
            float scaledWidth = scale.j() * width;
            float height = (int) (((j_2) transformState.size.getValue()).a & 4294967295L);
            float scaledHeight = scale.j() * height;
            float f2 = 2;
            // This uses the updated scale. Scale 1.5 gives f3 = 0.25, so width
            // 100 at x 10 yields fG = -15.
            float f3 = (scale.j() - 1) / f2;
            float fG = (int) (((h_2) transformState.position.getValue()).a >> 32)
                    - (int) (((j_2) transformState.size.getValue()).a >> 32) * f3;
            float fG2 = (int) (((h_2) transformState.position.getValue()).a & 4294967295L)
                    - (int) (((j_2) transformState.size.getValue()).a & 4294967295L) * f3;
            float offsetX = (int) (((h_2) transformState.offset.getValue()).a >> 32);
            float x = c_2.e(j) + offsetX;
            // Clamp each axis so the scaled content keeps covering the bounds
            Number number;
            // When the scaled width fits inside the bounds the x offset is forced to 0 and z is
            // set, so a fitting width also counts as a free pan for the result.
            if (scaledWidth <= (int) (((j_2) transformState.bounds.getValue()).a >> 32)) {
                number = 0;
                z = true;
            } else {
                // Continuing the example above with bounds width 100, minX = 100 + 15 - 150 = -35
                // and maxX = 15. An offset of 0 panned by 20 gives 20, which is clamped to 15 and
                // leaves z false.
                float minX = (int) (((j_2) transformState.bounds.getValue()).a >> 32) - fG - scaledWidth;
                float maxX = -fG;
                if (x < minX) {
                    x = minX;
                } else if (x > maxX) {
                    x = maxX;
                } else {
                    z = true;
                }
                number = x;
            }
            float offsetY = (int) (((h_2) transformState.offset.getValue()).a & 4294967295L);
            float y = c_2.f(j) + offsetY;
            Number number1;
            // A vertical fit also yields 0, but unlike the horizontal case it never sets z, and a
            // vertical clamp never affects the result.
            if (scaledHeight <= (int) (((j_2) transformState.bounds.getValue()).a & 4294967295L)) {
                number1 = 0;
            } else {
                float minY = (int) (((j_2) transformState.bounds.getValue()).a & 4294967295L) - fG2 - scaledHeight;
                float maxY = -fG2;
                if (y < minY) {
                    y = minY;
                } else if (y > maxY) {
                    y = maxY;
                }
                number1 = y;
            }
            // intValue truncates toward zero, so a clamped x of 14.7 is stored as 14.
            transformState.offset.setValue(new h_2(V6_2.a(number.intValue(), number1.intValue())));
            // The offset divided by the current scale
            long j9 = ((h_2) transformState.offset.getValue()).a;
            float fJ2 = scale.j();
            // For example, offset (15, -30) at scale 1.5 gives (10, -20). The low half is masked
            // because a negative y such as -20 would otherwise sign-extend over the x in the high
            // word.
            long j10 = (long) Math.round((int) (j9 >> 32) / fJ2) << 32
                    | Math.round((int) (j9 & 4294967295L) / fJ2) & 4294967295L;
            transformState.velocity.setValue(new h_2(j10));
        }
        // True when the scale changed or the horizontal pan was not clamped
        return Boolean.valueOf(z2 || z);
    }
}
