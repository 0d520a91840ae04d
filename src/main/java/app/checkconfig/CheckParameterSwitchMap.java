/*
 * Builds a lookup from each CheckRecognizerParameter constant to a fixed case number from 1 to 23,
 * indexed by the constant's ordinal. The table is filled once when the class loads and is
 * published through one static array. Each entry is written inside its own try, so a constant
 * missing from the enum at run time raises NoSuchFieldError, is skipped, and leaves the rest of
 * the table intact.
 */
package app.checkconfig;

import io.gallero.sdk.ui.view.check.configuration.json.CheckRecognizerParameter;

public abstract class CheckParameterSwitchMap {
    /**
     * Indexed by ordinal(). A slot stays 0 when its constant gets no case, either because it is
     * not listed below or because its lookup failed, so 0 means no match.
     */
    public static final int[] $SwitchMap$io$gallero$sdk$ui$view$check$configuration$json$CheckRecognizerParameter;

    static {
        // Sized from the enum as loaded at run time rather than from the 23 cases, so the table
        // has one slot per constant even if the enum has more or fewer constants.
        int[] iArr = new int[CheckRecognizerParameter.values().length];
        try {
            // The case number comes from the position of this statement, not from the ordinal. For
            // example, if Version has ordinal 0, iArr[0] becomes 1.
            iArr[CheckRecognizerParameter.Version.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[CheckRecognizerParameter.Screen.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[CheckRecognizerParameter.AcceptedCheckStandards.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[CheckRecognizerParameter.CameraModule.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[CheckRecognizerParameter.CameraOverlayColor.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[CheckRecognizerParameter.CancelButtonTitle.ordinal()] = 6;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[CheckRecognizerParameter.CaptureHighResolutionImage.ordinal()] = 7;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[CheckRecognizerParameter.EnableCameraButtonTitle.ordinal()] = 8;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[CheckRecognizerParameter.EnableCameraExplanationText.ordinal()] = 9;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[CheckRecognizerParameter.FinderAspectRatio.ordinal()] = 10;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[CheckRecognizerParameter.FinderLineColor.ordinal()] = 11;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[CheckRecognizerParameter.FinderLineWidth.ordinal()] = 12;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[CheckRecognizerParameter.FlashEnabled.ordinal()] = 13;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[CheckRecognizerParameter.OrientationLockMode.ordinal()] = 14;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[CheckRecognizerParameter.TopBarBackgroundColor.ordinal()] = 15;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[CheckRecognizerParameter.TopBarButtonsActiveColor.ordinal()] = 16;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[CheckRecognizerParameter.TopBarButtonsInactiveColor.ordinal()] = 17;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[CheckRecognizerParameter.UserGuidanceBackgroundColor.ordinal()] = 18;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[CheckRecognizerParameter.UserGuidanceTextColor.ordinal()] = 19;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[CheckRecognizerParameter.UserGuidanceStringValues.ordinal()] = 20;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[CheckRecognizerParameter.UseButtonsAllCaps.ordinal()] = 21;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[CheckRecognizerParameter.CameraPreviewMode.ordinal()] = 22;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[CheckRecognizerParameter.TouchToFocusEnabled.ordinal()] = 23;
        } catch (NoSuchFieldError unused) {
        }
        // Assigned only after every slot is set, and class initialization finishes before other
        // threads can read it, so no reader sees a partly filled table.
        $SwitchMap$io$gallero$sdk$ui$view$check$configuration$json$CheckRecognizerParameter = iArr;
    }
}
