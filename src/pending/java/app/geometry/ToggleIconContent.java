/*
 * Draws one of two icon buttons as a composable lambda that takes a Composer and a changed mask;
 * the two shared instances differ only in $id. Instance 0 shows a vector settings icon described
 * as Toggle settings, building the vector the first time and keeping it in SettingsIconHolder for
 * later compositions. Instance 1 shows the ic_arrow_forward drawable, with its description from
 * string resources and its color from the local color scheme.
 */
package app.geometry;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import M0.CompositionLocal;

import J0.IconButton;
import J0.AppColors;
import J0.ColorScheme;

import R6.HostAndResourceUtils;
import R6.StringResolver;
import R6.SettingsIconHolder;

import f1.BrushHolder;
import f1.ColorSpec;

import k1.Painter;

import l1.ImageVector;
import l1.ImageVectorBuilder;

import Nh.PathBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ToggleIconContent implements Function2 {
    /**
     * settingsContent is wrapped by SettingsIconComposables, and toggleContent by the arrow lambda
     * in ComposableSingletons2.
     */
    public static final ToggleIconContent settingsContent = new ToggleIconContent(0);
    public static final ToggleIconContent toggleContent = new ToggleIconContent(1);
    public final int $id;

    public ToggleIconContent(int i) {
        this.$id = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$id) {
            case 0: {
                Composer composer = (Composer) obj;
                ComposerImpl composerImpl;
                // When the low two bits of the changed mask equal 2 and the composer is skipping,
                // the previous output is kept and the body is not run; any other mask value, such
                // as 0 or 3, always runs it.
                if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl = (ComposerImpl) composer).isSkipping()) {
                    composerImpl.skipToGroupEnd();
                } else {
                    // After the first build stores the vector, later calls reuse it and skip the
                    // whole path construction.
                    ImageVector imageVector = SettingsIconHolder.settingsIcon;
                    // The settings icon is built once and cached
                    if (imageVector == null) {
                        ImageVectorBuilder imageVectorBuilder = new ImageVectorBuilder("Filled.Settings", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        BrushHolder brushHolder = new BrushHolder(ColorSpec.DEFAULT_FILL);
                        // The path has two closed contours: the first starts and ends at (19.14,
                        // 12.94), and the second starts at (12, 15.6). Relative commands add their
                        // offsets to the point reached by the previous command.
                        PathBuilder pathBuilder = new PathBuilder(4, false);
                        pathBuilder.moveTo(19.14f, 12.94f);
                        pathBuilder.curveToRelative(0.04f, -0.3f, 0.06f, -0.61f, 0.06f, -0.94f);
                        pathBuilder.curveToRelative(0.0f, -0.32f, -0.02f, -0.64f, -0.07f, -0.94f);
                        pathBuilder.lineToRelative(2.03f, -1.58f);
                        pathBuilder.curveToRelative(0.18f, -0.14f, 0.23f, -0.41f, 0.12f, -0.61f);
                        pathBuilder.lineToRelative(-1.92f, -3.32f);
                        pathBuilder.curveToRelative(-0.12f, -0.22f, -0.37f, -0.29f, -0.59f, -0.22f);
                        pathBuilder.lineToRelative(-2.39f, 0.96f);
                        pathBuilder.curveToRelative(-0.5f, -0.38f, -1.03f, -0.7f, -1.62f, -0.94f);
                        pathBuilder.lineTo(14.4f, 2.81f);
                        pathBuilder.curveToRelative(-0.04f, -0.24f, -0.24f, -0.41f, -0.48f, -0.41f);
                        pathBuilder.horizontalLineToRelative(-3.84f);
                        pathBuilder.curveToRelative(-0.24f, 0.0f, -0.43f, 0.17f, -0.47f, 0.41f);
                        pathBuilder.lineTo(9.25f, 5.35f);
                        pathBuilder.curveTo(8.66f, 5.59f, 8.12f, 5.92f, 7.63f, 6.29f);
                        pathBuilder.lineTo(5.24f, 5.33f);
                        pathBuilder.curveToRelative(-0.22f, -0.08f, -0.47f, 0.0f, -0.59f, 0.22f);
                        pathBuilder.lineTo(2.74f, 8.87f);
                        pathBuilder.curveTo(2.62f, 9.08f, 2.66f, 9.34f, 2.86f, 9.48f);
                        pathBuilder.lineToRelative(2.03f, 1.58f);
                        pathBuilder.curveTo(4.84f, 11.36f, 4.8f, 11.69f, 4.8f, 12.0f);
                        // reflectiveCurveToRelative takes its first control point as the mirror of
                        // the previous curve's second control point, so it is given only the
                        // second control point and the end point.
                        pathBuilder.reflectiveCurveToRelative(0.02f, 0.64f, 0.07f, 0.94f);
                        pathBuilder.lineToRelative(-2.03f, 1.58f);
                        pathBuilder.curveToRelative(-0.18f, 0.14f, -0.23f, 0.41f, -0.12f, 0.61f);
                        pathBuilder.lineToRelative(1.92f, 3.32f);
                        pathBuilder.curveToRelative(0.12f, 0.22f, 0.37f, 0.29f, 0.59f, 0.22f);
                        pathBuilder.lineToRelative(2.39f, -0.96f);
                        pathBuilder.curveToRelative(0.5f, 0.38f, 1.03f, 0.7f, 1.62f, 0.94f);
                        pathBuilder.lineToRelative(0.36f, 2.54f);
                        pathBuilder.curveToRelative(0.05f, 0.24f, 0.24f, 0.41f, 0.48f, 0.41f);
                        pathBuilder.horizontalLineToRelative(3.84f);
                        pathBuilder.curveToRelative(0.24f, 0.0f, 0.44f, -0.17f, 0.47f, -0.41f);
                        pathBuilder.lineToRelative(0.36f, -2.54f);
                        pathBuilder.curveToRelative(0.59f, -0.24f, 1.13f, -0.56f, 1.62f, -0.94f);
                        pathBuilder.lineToRelative(2.39f, 0.96f);
                        pathBuilder.curveToRelative(0.22f, 0.08f, 0.47f, 0.0f, 0.59f, -0.22f);
                        pathBuilder.lineToRelative(1.92f, -3.32f);
                        pathBuilder.curveToRelative(0.12f, -0.22f, 0.07f, -0.47f, -0.12f, -0.61f);
                        // The path returns exactly to its starting point before close, so the
                        // first contour ends where it began.
                        pathBuilder.lineTo(19.14f, 12.94f);
                        pathBuilder.close();
                        // A new moveTo after close starts the second, separate contour.
                        pathBuilder.moveTo(12.0f, 15.6f);
                        pathBuilder.curveToRelative(-1.98f, 0.0f, -3.6f, -1.62f, -3.6f, -3.6f);
                        pathBuilder.reflectiveCurveToRelative(1.62f, -3.6f, 3.6f, -3.6f);
                        pathBuilder.reflectiveCurveToRelative(3.6f, 1.62f, 3.6f, 3.6f);
                        pathBuilder.reflectiveCurveTo(13.98f, 15.6f, 12.0f, 15.6f);
                        pathBuilder.close();
                        // The finished node list is added with the default fill brush, and only
                        // then is the vector built.
                        ImageVectorBuilder.addPath(imageVectorBuilder, pathBuilder.nodes, brushHolder);
                        imageVector = imageVectorBuilder.build();
                        // The vector is stored before use, so the next composition finds it
                        // non-null.
                        SettingsIconHolder.settingsIcon = imageVector;
                    }
                    // The description here is a fixed string, while the arrow branch resolves its
                    // description from resources.
                    IconButton.vectorIcon(imageVector, "Toggle settings", null, ColorSpec.ICON_TINT, composer, 3120, 4);
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer2 = (Composer) obj;
                ComposerImpl composerImpl2;
                if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl2 = (ComposerImpl) composer2).isSkipping()) {
                    composerImpl2.skipToGroupEnd();
                } else {
                    // The drawable, description and color are all resolved in the current
                    // composition on every run; the color comes from the ColorScheme provided
                    // through AppColors.localColorScheme.
                    Painter painter = HostAndResourceUtils.loadDrawableResource(R.drawable.ic_arrow_forward, composer2, 0);
                    String description = StringResolver.stringResource(composer2, R.string.modifyPolygonSelectPage);
                    CompositionLocal compositionLocal = AppColors.localColorScheme;
                    // consume is called on ComposerImpl, so the cast throws for any other Composer
                    // implementation.
                    IconButton.painterIcon(painter, description, null, ((ColorScheme) ((ComposerImpl) composer2).consume(compositionLocal)).iconColor, composer2, 0, 4);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
