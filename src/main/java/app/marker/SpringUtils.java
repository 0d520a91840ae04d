/*
 * Two remembered composable helpers that turn pixel geometry into dp values using LocalDensity.
 * rememberCenterOffset yields the dp top-left corner that centers a size on a position.
 * rememberPaddedOffset yields a dp size grown by the padding on every side. Each opens two replace
 * groups and closes both before it returns, and each recomputes only when a keyed input changes or
 * nothing is remembered yet.
 */
package app.marker;


import androidx.compose.ui.unit.Density;

import androidx.compose.ui.platform.CompositionLocalsKt;

import androidx.compose.runtime.Composer;

public abstract class SpringUtils {
    public static final float PaddingDp = (float) 24;

    public static final long rememberCenterOffset(long position, long size, Composer composer, int changed) {
        Composer c = composer;
        c.startReplaceGroup(-1638421593);
        Density density = (Density) c.consume(CompositionLocalsKt.getLocalDensity());
        c.startReplaceGroup(-1740469816);
        // If (changed & 14) ^ 6 is above 4, the caller's bits for position do not settle the
        // question, so the composer is asked. Otherwise those bits equal to 4 mean changed. The
        // next line does the same for size, with the bits shifted up by three.
        boolean changedPos = (changed & 14 ^ 6) > 4 && c.changed(position) || (changed & 6) == 4;
        boolean changedSize = (changed & 112 ^ 48) > 32 && c.changed(size) || (changed & 48) == 32;
        boolean changed1 = changedPos | changedSize;
        Object remembered = c.rememberedValue();
        Object empty = Composer.Companion.getEmpty();
        if (changed1 || remembered == empty) {
            // Example: position (100, 60) px with size 40x20 px at density 2 gives a corner of
            // (80, 50) px, stored as (40, 25) dp.
            float manual = PackedGeometry.offsetX(position) - PackedGeometry.width(size) / 2;
            remembered = PackedGeometry.boxDpOffset(PackedGeometry.dpOffset(
                    PackedGeometry.toDp(density, manual),
                    PackedGeometry.toDp(density, PackedGeometry.offsetY(position) - (PackedGeometry.height(size) / 2))
            ));
            c.updateRememberedValue(remembered);
        }
        long offset = PackedGeometry.dpOffset(remembered);
        c.endReplaceGroup();
        c.endReplaceGroup();
        return offset;
    }

    public static final long rememberPaddedOffset(long size, float padding, Composer composer, int changed, int changed1) {
        Composer c = composer;
        c.startReplaceGroup(-1303718332);
        // Bit 2 of the defaults mask: padding was not passed.
        if ((changed1 & 2) != 0) {
            padding = MarkerIconsKt.getMediumSize();
        }
        Density density = (Density) c.consume(CompositionLocalsKt.getLocalDensity());
        c.startReplaceGroup(1657976102);
        boolean changedSize = c.changed(size) | c.changed(padding);
        Object remembered = c.rememberedValue();
        Object empty = Composer.Companion.getEmpty();
        if (changedSize || remembered == empty) {
            float width = PackedGeometry.toDp(density, PackedGeometry.width(size));
            float height = PackedGeometry.toDp(density, PackedGeometry.height(size));
            float offsetMultiplier = (float) 2;
            // Example: 100x60 px at density 2 with padding 24 gives 98x78 dp, because the padding
            // is already in dp.
            remembered = PackedGeometry.boxDpSize(PackedGeometry.dpSize(
                    offsetMultiplier * padding + width,
                    offsetMultiplier * padding + height
            ));
            c.updateRememberedValue(remembered);
        }
        long paddedSize = PackedGeometry.dpSize(remembered);
        c.endReplaceGroup();
        c.endReplaceGroup();
        return paddedSize;
    }
}
