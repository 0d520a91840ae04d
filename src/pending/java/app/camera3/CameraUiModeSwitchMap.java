/*
 * Builds a lookup array sized to CameraUiMode's constants, with index 1 mapped to 1 and index 0
 * mapped to 2; any other slot stays 0.
 */
package app.camera3;

public abstract class CameraUiModeSwitchMap {
    public static final int[] $SwitchMap$app$camera3$CameraUiMode;

    static {
        int[] map = new int[CameraUiMode.values().length];
        try {
            CameraUiMode mode = CameraUiMode.Auto;
            map[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            CameraUiMode mode = CameraUiMode.Auto;
            map[0] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$camera3$CameraUiMode = map;
    }
}
