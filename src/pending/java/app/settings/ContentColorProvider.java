/*
 * Stateless composable function, shared through one instance, that reads contentColor from the
 * ColorScheme provided by AppColors.localColorScheme and returns it wrapped in a ColorSpec.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import app.ui2.AppColors;
import androidx.compose.material3.ColorScheme;
import graphics.ColorSpec;

import kotlin.jvm.functions.Function2;

public final class ContentColorProvider implements Function2 {
    public static final ContentColorProvider instance = new ContentColorProvider();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer $composer = (Composer) obj;
        ((Number) obj2).intValue();
        ComposerImpl composerImpl = (ComposerImpl) $composer;
        // Reads the color from the current color scheme inside its own composition group.
        composerImpl.startReplaceGroup(-608106780);
        // consume reads the scheme currently provided to this composition, so the result follows
        // whatever scheme the caller's tree supplies.
        long j = ((ColorScheme) composerImpl.consume(AppColors.localColorScheme)).contentColor;
        // Closes the group opened above; start and end must stay paired or the composer's group
        // structure breaks.
        composerImpl.end(false);
        return new ColorSpec(j);
    }
}
