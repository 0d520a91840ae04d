/*
 * Holds one shared square size spec of 4096 by 4096 pixels, built on CameraSizeSpec.
 */
package app.camera3;

import android.util.Size;

import camerasize.CameraSizeSpec;

public final class Size4KConfig extends CameraSizeSpec {
    public static final Size4KConfig SIZE = new Size4KConfig(new Size(4096, 4096), 10);

    public Size4KConfig(Object size, int count) {
        super((Size) size);
    }
}
