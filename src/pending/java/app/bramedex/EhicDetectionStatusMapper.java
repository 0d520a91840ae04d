/*
 * Builds at class load a lookup from EhicDetectionStatus ordinal to switch case number and
 * publishes it in the static array. FAILED_DETECTION gives 1, INCOMPLETE_VALIDATION gives 2,
 * SUCCESS gives 3, and any other status stays 0.
 */
package app.bramedex;

import app.orientation.Orientation;

import io.gallero.ehicscanner.model.EhicDetectionStatus;

public abstract class EhicDetectionStatusMapper {
    /**
     * Holds the detection status table, indexed by EhicDetectionStatus ordinal.
     */
    public static final int[] $SwitchMap$app$orientation$Orientation;

    static {
        int[] orientationMapping = new int[Orientation.values().length];
        try {
            orientationMapping[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            Orientation portrait = Orientation.PORTRAIT;
            orientationMapping[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        int[] statusMapping = new int[EhicDetectionStatus.values().length];
        // Each status store has its own try, so a constant missing at runtime only leaves its slot
        // at 0 instead of failing class initialization.
        try {
            statusMapping[EhicDetectionStatus.FAILED_DETECTION.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            statusMapping[EhicDetectionStatus.INCOMPLETE_VALIDATION.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            statusMapping[EhicDetectionStatus.SUCCESS.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        // Only the detection status table is published
        $SwitchMap$app$orientation$Orientation = statusMapping;
    }
}
