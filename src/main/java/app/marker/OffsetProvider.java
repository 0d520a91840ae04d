/*
 * Computes, each time it is invoked, a boxed pixel offset of minus half the width and plus half
 * the height of the held packed dp size, converting both with the held density.
 */
package app.marker;

import androidx.compose.ui.geometry.OffsetKt;

import androidx.compose.ui.unit.Density;

import kotlin.jvm.functions.Function0;

public final class OffsetProvider implements Function0 {
    public final Density density;
    public final long sizeValue;

    public OffsetProvider(long sizeValue, Density density) {
        this.density = density;
        this.sizeValue = sizeValue;
    }

    @Override
    public final Object invoke() {
        long sizeVal = this.sizeValue;
        float f = (float) 2;
        float xCorrection = -PackedGeometry.toPx(this.density, PackedGeometry.dpWidth(sizeVal)) / f;
        float yCorrection = PackedGeometry.toPx(this.density, PackedGeometry.dpHeight(sizeVal)) / f;
        // Example: a 40x30 dp size at density 2 is 80x60 px, so the result is (-40, 30).
        return PackedGeometry.box(OffsetKt.Offset(xCorrection, yCorrection));
    }
}
