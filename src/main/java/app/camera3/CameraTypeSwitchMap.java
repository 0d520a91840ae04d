/*
 * Fills a static int array, one slot per CameraView constant, with 1 at index 0 and 2 at index 1;
 * a NoSuchFieldError skips only its own assignment.
 */
package app.camera3;

public abstract class CameraTypeSwitchMap {
    public static final int[] $SwitchMap$app$camera3$CameraView;

    static {
        int[] map = new int[CameraView.values().length];
        try {
            CameraView type = CameraView.CAMERA_X;
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            CameraView type = CameraView.CAMERA_X;
            map[1] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$camera3$CameraView = map;
    }
}
