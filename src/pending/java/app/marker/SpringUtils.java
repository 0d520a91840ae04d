package app.marker;

import S6.T6_2;

import S1.Density;
import e1.c_2;

import y1.h0_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import M0.n_2;

public abstract class SpringUtils {
    public static final float PaddingDp = (float) 24;

    public static final long rememberCenterOffset(long position, long size, Composer composer, int changed) {
        ComposerImpl c = (ComposerImpl) composer;
        c.U(-1638421593);
        Density density = (Density) c.l(h0_2.f);
        c.U(-1740469816);
        // Position is tested with mask 14 of changed and size with mask 112. c.f is called only
        // when the first test passes.
        boolean changedPos = (changed & 14 ^ 6) > 4 && c.f(position) || (changed & 6) == 4;
        boolean changedSize = (changed & 112 ^ 48) > 32 && c.f(size) || (changed & 48) == 32;
        boolean changed1 = changedPos | changedSize;
        Object remembered = c.J();
        Object empty = n_2.a;
        // Recomputes when either input changed or when J returned n_2.a.
        if (changed1 || remembered == empty) {
            // Gives the top-left corner: position minus half the size, with each axis then passed
            // through H. Position (100, 60) with size 40 by 20 gives (80, 50) before H.
            float manual = c_2.e(position) - e1.f_2.d(size) / 2;
            remembered = new S1.f_2(T6_2.a(
                    density.H(manual),
                    density.H(c_2.f(position) - (e1.f_2.b(size) / 2))
            ));
            c.e0(remembered);
        }
        long offset = ((S1.f_2) remembered).a;
        c.q(false);
        c.q(false);
        return offset;
    }

    public static final long rememberPaddedOffset(long size, float padding, Composer composer, int changed, int changed1) {
        ComposerImpl c = (ComposerImpl) composer;
        c.U(-1303718332);
        // Bit 2 of the defaults mask: padding was not passed.
        if ((changed1 & 2) != 0) {
            padding = MarkerIcons.mediumSize;
        }
        Density density = (Density) c.l(h0_2.f);
        c.U(1657976102);
        boolean changedSize = c.f(size);
        Object remembered = c.J();
        Object empty = n_2.a;
        if (changedSize || remembered == empty) {
            float width = density.H(e1.f_2.d(size));
            float height = density.H(e1.f_2.b(size));
            // Padding is added on both sides. A size of 100 by 60 after H, with padding 24, gives
            // 148 by 108.
            float offsetMultiplier = (float) 2;
            remembered = new S1.g_2(T6_2.b(
                    offsetMultiplier * padding + width,
                    offsetMultiplier * padding + height
            ));
            c.e0(remembered);
        }
        long paddedSize = ((S1.g_2) remembered).a;
        c.q(false);
        c.q(false);
        return paddedSize;
    }
}
