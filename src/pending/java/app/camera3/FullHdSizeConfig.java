/*
 * Holds one shared 1920 by 1080 size, passed with the count 10 to TaggedValue.
 */
package app.camera3;

import android.util.Size;

import C3.TaggedValue;

public final class FullHdSizeConfig extends TaggedValue {
    public static final FullHdSizeConfig SIZE = new FullHdSizeConfig(new Size(1920, 1080), 10);

    public FullHdSizeConfig(Object size, int count) {
        super(size, count);
    }
}
