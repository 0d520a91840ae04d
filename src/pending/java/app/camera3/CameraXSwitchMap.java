/*
 * Builds a lookup array sized to W.j_2's constants, mapping index 1 to 1 and index 0 to 2.
 */
package app.camera3;

public abstract class CameraXSwitchMap {
    public static final int[] $SwitchMap$W$j_2;

    static {
        int[] map = new int[W.j_2.values().length];
        try {
            map[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[0] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$W$j_2 = map;
    }
}
