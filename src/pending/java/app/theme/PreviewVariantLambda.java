/*
 * Renders one of four labelled ColorDemoKt.ColorSection previews chosen by variant: 0 gives Light,
 * 1 Dark, 2 Light accent, and any other value Dark accent. Each branch either takes the composer's
 * skip path or builds a LayoutWeightElement from a weight of 1.0 and passes it, with the label, to
 * ColorSection.
 */
package app.theme;

import ranges.Clamp;

import androidx.compose.runtime.Composer;
import M0.t_2;

import androidx.compose.foundation.layout.LayoutWeightElement;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import unnamed.ParcelableListHelper;

public final class PreviewVariantLambda implements Function2 {
    /**
     * Fixed at construction; values outside 0 to 2, such as 3 or -1, fall to the Dark accent
     * branch.
     */
    public final int variant;

    public PreviewVariantLambda(int i2) {
        this.variant = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (variant) {
            case 0:
                Composer composer = (Composer) obj;
                t_2 composerImpl;
                // Skip the section when the composer reports it can be skipped.
                if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl = (t_2) composer).z()) {
                    // On the skip path only O() is called and ColorSection is not invoked.
                    composerImpl.O();
                } else {
                    // Guards the weight: a value of zero or below would throw
                    // IllegalArgumentException with the message built next, but the constant 1.0
                    // passes.
                    if (!(1.0f > 0.0)) {
                        String message = ParcelableListHelper.concat("invalid weight ", 1.0f, "; must be greater than zero");
                        throw new IllegalArgumentException(message.toString());
                    }
                    // The weight 1.0 goes through Clamp.atMost with Float.MAX_VALUE before the
                    // element is built; the trailing 6 is handed to ColorSection unchanged.
                    ColorDemoKt.ColorSection("Light", new LayoutWeightElement(true, Clamp.atMost(1.0f, Float.MAX_VALUE)), composer, 6);
                }
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                t_2 composerImpl2;
                // Same skip test as variant 0; across the branches, only the label passed to
                // ColorSection differs.
                if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl2 = (t_2) composer2).z()) {
                    composerImpl2.O();
                } else {
                    if (!(1.0f > 0.0)) {
                        String message2 = ParcelableListHelper.concat("invalid weight ", 1.0f, "; must be greater than zero");
                        throw new IllegalArgumentException(message2.toString());
                    }
                    ColorDemoKt.ColorSection("Dark", new LayoutWeightElement(true, Clamp.atMost(1.0f, Float.MAX_VALUE)), composer2, 6);
                }
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                t_2 composerImpl3;
                if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl3 = (t_2) composer3).z()) {
                    composerImpl3.O();
                } else {
                    if (!(1.0f > 0.0)) {
                        String message3 = ParcelableListHelper.concat("invalid weight ", 1.0f, "; must be greater than zero");
                        throw new IllegalArgumentException(message3.toString());
                    }
                    ColorDemoKt.ColorSection("Light accent", new LayoutWeightElement(true, Clamp.atMost(1.0f, Float.MAX_VALUE)), composer3, 6);
                }
                return Unit.INSTANCE;
            // Covers every variant other than 0, 1 and 2.
            default:
                Composer composer4 = (Composer) obj;
                t_2 composerImpl4;
                if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl4 = (t_2) composer4).z()) {
                    composerImpl4.O();
                } else {
                    if (!(1.0f > 0.0)) {
                        String message4 = ParcelableListHelper.concat("invalid weight ", 1.0f, "; must be greater than zero");
                        throw new IllegalArgumentException(message4.toString());
                    }
                    ColorDemoKt.ColorSection("Dark accent", new LayoutWeightElement(true, Clamp.atMost(1.0f, Float.MAX_VALUE)), composer4, 6);
                }
                return Unit.INSTANCE;
        }
    }
}
