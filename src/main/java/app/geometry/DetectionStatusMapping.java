/*
 * Builds a table once, at class load, that maps each DocumentDetectionStatus ordinal to a case
 * number from 1 to 8, so code can branch on an int instead of the enum.
 */
package app.geometry;

import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus;

public abstract class DetectionStatusMapping {
    public static final int[] $SwitchMap$io$gallero$sdk$core$contourdetector$DocumentDetectionStatus;

    static {
        // The array is sized by the enum's current constant count, so any constant not listed
        // below keeps the value 0.
        int[] iArr = new int[DocumentDetectionStatus.values().length];
        try {
            // Each entry is guarded: if a named constant is absent from the enum at run time, the
            // NoSuchFieldError is swallowed and its slot stays 0, the same as an unlisted
            // constant.
            iArr[DocumentDetectionStatus.OK.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[DocumentDetectionStatus.OK_BUT_TOO_SMALL.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[DocumentDetectionStatus.OK_BUT_BAD_ANGLES.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[DocumentDetectionStatus.ERROR_NOTHING_DETECTED.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[DocumentDetectionStatus.ERROR_TOO_NOISY.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO.ordinal()] = 6;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[DocumentDetectionStatus.ERROR_TOO_DARK.ordinal()] = 7;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[DocumentDetectionStatus.OK_BUT_OFF_CENTER.ordinal()] = 8;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$io$gallero$sdk$core$contourdetector$DocumentDetectionStatus = iArr;
    }
}
