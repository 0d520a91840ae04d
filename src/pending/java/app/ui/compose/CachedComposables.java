/*
 * Creates one a_2 from CameraEvent.INSTANCE when the class is initialized and shares it through
 * the static cachedLambda field.
 */
package app.ui.compose;

import U0.a_2;

public abstract class CachedComposables {

    public static final a_2 cachedLambda;

    static {
        CameraEvent composableSingletons$CameraScreenKt$lambda$1 = CameraEvent.INSTANCE;
        cachedLambda = new a_2(-1749219090, composableSingletons$CameraScreenKt$lambda$1, false);
    }
}
