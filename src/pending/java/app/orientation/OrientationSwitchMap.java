/*
 * Builds, once at class load, a static int table with one slot per ScreenOrientation constant,
 * storing 1 in slot 0 and 2 in slot 1; any slot never assigned keeps Java's default of 0.
 */
package app.orientation;

import app.display.ScreenOrientation;

public abstract class OrientationSwitchMap {
    public static final int[] $SwitchMap$app$display$ScreenOrientation;

    static {
        int[] ordinals = new int[ScreenOrientation.values().length];
        // Each store sits in its own try, so a NoSuchFieldError in one does not skip the other; a
        // caught error leaves that slot at 0.
        try {
            ScreenOrientation orientation = ScreenOrientation.PORTRAIT;
            ordinals[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ScreenOrientation orientation = ScreenOrientation.PORTRAIT;
            ordinals[1] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$display$ScreenOrientation = ordinals;
    }
}
