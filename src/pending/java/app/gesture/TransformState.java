/*
 * Groups the six observable holders that a transform gesture reads and writes. Bounds and size
 * hold packed sizes, while position, offset and velocity hold packed offsets. All of these start
 * at zero and share the Y_2.f argument. scale is a float holder.
 */
package app.gesture;

import M0.Y_2;
import M0.e_2;
import M0.k0_2;
import M0.o0_2;

import S1.h_2;
import S1.j_2;

public final class TransformState {

    public final o0_2 bounds;
    public final o0_2 position;
    public final o0_2 size;
    public final k0_2 scale;
    public final o0_2 offset;
    public final o0_2 velocity;

    public TransformState() {
        j_2 packedSize = new j_2(0L);
        Y_2 marker = Y_2.f;
        this.bounds = e_2.S(packedSize, marker);
        this.position = e_2.S(new h_2(0L), marker);
        this.size = e_2.S(new j_2(0L), marker);
        // Starting at 1.0, the lower clamp bound used by TransformGestureHandler, makes a new
        // state count as unzoomed.
        this.scale = e_2.Q(1.0f);
        this.offset = e_2.S(new h_2(0L), marker);
        this.velocity = e_2.S(new h_2(0L), marker);
    }
}
