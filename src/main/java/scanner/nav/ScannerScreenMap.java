/*
 * Builds once, at class load, an array indexed by TargetScreen ordinal that maps Viewer to 1,
 * Rearrange to 2 and any other constant to 0.
 */
package scanner.nav;

import com.quarinix.feature.scanner.api.ScannerScreenParams;

/**
 * Maps each target screen to the case index used when switching over it.
 */
public abstract class ScannerScreenMap {
    public static final int[] $SwitchMap$com$quarinix$feature$scanner$api$ScannerScreenParams$TargetScreen;

    static {
        int[] indices = new int[ScannerScreenParams.TargetScreen.values().length];
        // If a constant is absent at runtime, NoSuchFieldError is swallowed and its slot stays 0.
        try {
            indices[ScannerScreenParams.TargetScreen.Viewer.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            indices[ScannerScreenParams.TargetScreen.Rearrange.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$quarinix$feature$scanner$api$ScannerScreenParams$TargetScreen = indices;
    }
}
