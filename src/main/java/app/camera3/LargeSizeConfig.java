/*
 * Holds one shared square size spec of 6481 by 6481 pixels, built on CameraSizeSpec.
 */
package app.camera3;

import android.util.Size;

import camerasize.CameraSizeSpec;

public final class LargeSizeConfig extends CameraSizeSpec {
    public static final LargeSizeConfig SIZE = new LargeSizeConfig(new Size(6481, 6481), 10);

    public LargeSizeConfig(Object size, int count) {
        super((Size) size);
    }
}
