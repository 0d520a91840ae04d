package app.marker;

import R6.y3_2;

import S1.Density;
import S1.g_2;
import e1.c_2;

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
        // Each component is passed through R, then halved, and only x is negated. If R gives 40
        // and 20, the result is (-20, 10).
        float xCorrection = -this.density.R(g_2.b(sizeVal)) / f;
        float yCorrection = this.density.R(g_2.a(sizeVal)) / f;
        return new c_2(y3_2.a(xCorrection, yCorrection));
    }
}
