/*
 * Stateless two-argument function, shared through INSTANCE, that takes a Composer and an int of
 * flags and either calls O() or calls b3_2.b with a value from N_2.c.
 */
package app.ui4;

import J0.b3_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import R6.N_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PreviewContent implements Function2 {
    public static final PreviewContent INSTANCE = new PreviewContent();

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ComposerImpl impl;
        // When the flags' low two bits equal 2 (for example 6 & 3 = 2) and z() returns true, only
        // O() runs; a value such as 3 takes the other branch.
        if ((((Number) o1).intValue() & 3) == 2 && (impl = (ComposerImpl) composer).z()) {
            impl.O();
        } else {
            b3_2.b(N_2.c(composer, 2131886220), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    null, composer, 0, 0, 131070);
        }
        return Unit.INSTANCE;
    }
}
