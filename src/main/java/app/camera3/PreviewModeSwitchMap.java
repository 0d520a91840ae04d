/*
 * Builds two static lookup arrays, one per enum. The CameraPreviewMode array and the CameraModule
 * array each map index 0 to 1 and index 1 to 2, leaving any further slot at 0. Each assignment
 * sits in its own NoSuchFieldError guard, so one absent constant does not stop the rest.
 */
package app.camera3;

import camera.CameraModule;
import app.camera4.CameraPreviewMode;

public abstract class PreviewModeSwitchMap {
    public static final int[] $SwitchMap$app$camera4$CameraPreviewMode;
    public static final int[] $SwitchMap$app$camera4$CameraModule;

    static {
        int[] map = new int[CameraPreviewMode.values().length];
        try {
            CameraPreviewMode mode = CameraPreviewMode.FIT_IN;
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            CameraPreviewMode mode = CameraPreviewMode.FIT_IN;
            map[1] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$camera4$CameraPreviewMode = map;
        int[] moduleMap = new int[CameraModule.values().length];
        try {
            CameraModule module = CameraModule.BACK;
            moduleMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            CameraModule module = CameraModule.BACK;
            moduleMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$camera4$CameraModule = moduleMap;
    }
}
