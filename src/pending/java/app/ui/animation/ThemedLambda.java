/*
 * Two shared instances that differ only in variant. Variant 0 and any other value each call c.U
 * with their own integer key, build a ResetDetection, call c.q(false), and return the new object.
 * The changed argument is unboxed but does not steer either branch.
 */
package app.ui.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import o0.ResetDetection;

import kotlin.jvm.functions.Function2;

public final class ThemedLambda implements Function2 {
    public static final ThemedLambda defaultInstance = new ThemedLambda(0);
    public static final ThemedLambda alternateInstance = new ThemedLambda(1);

    public final int variant;

    public ThemedLambda(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (variant) {
            case 0: {
                ComposerImpl c = (ComposerImpl) ((Composer) composer);
                ((Number) changed).intValue();
                c.U(1221643988);
                // A new ResetDetection is made on every invocation, so each call returns a
                // distinct object.
                ResetDetection result = new ResetDetection();
                c.q(false);
                return result;
            }
            default: {
                ComposerImpl c = (ComposerImpl) ((Composer) composer);
                ((Number) changed).intValue();
                c.U(-1136807240);
                ResetDetection result = new ResetDetection();
                c.q(false);
                return result;
            }
        }
    }
}
