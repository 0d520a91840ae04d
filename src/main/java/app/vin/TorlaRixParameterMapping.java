/*
 * Builds, once during class initialization, an int table indexed by TorlaRixParameter ordinal. A
 * switch can read mapping[p.ordinal()] and branch on a fixed case number instead of on the
 * ordinal, which depends on declaration order. Each entry is written inside its own try, so a
 * constant missing at run time raises NoSuchFieldError for that entry only and the rest still fill
 * in. For example, Screen gets 2, so a switch on Screen goes to case 2, while a constant that is
 * not listed reads 0 and matches none of the cases.
 */
package app.vin;

import io.gallero.sdk.ui.view.vin.configuration.json.TorlaRixParameter;

/**
 * Maps each TorlaRixParameter ordinal to a case number from 1 to 25 for switch statements.
 * Constants not listed keep 0.
 */
public abstract class TorlaRixParameterMapping {

    /**
     * Read by ordinal only; its length equals the number of enum constants when the class was
     * initialized.
     */
    public static final int[] $SwitchMap$io$gallero$sdk$ui$view$vin$configuration$json$TorlaRixParameter;

    static {
        // Sizing from values().length makes every ordinal a valid index, so lookups never go out
        // of bounds.
        int[] mapping = new int[TorlaRixParameter.values().length];
        try {
            mapping[TorlaRixParameter.Version.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TorlaRixParameter.Screen.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TorlaRixParameter.CameraModule.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TorlaRixParameter.CameraOverlayColor.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TorlaRixParameter.CancelButtonTitle.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TorlaRixParameter.EnableCameraButtonTitle.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TorlaRixParameter.EnableCameraExplanationText.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TorlaRixParameter.FinderLineColor.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TorlaRixParameter.FinderLineWidth.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TorlaRixParameter.FinderTextHintColor.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TorlaRixParameter.FlashEnabled.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TorlaRixParameter.OrientationLockMode.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TorlaRixParameter.TopBarBackgroundColor.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TorlaRixParameter.TopBarButtonsActiveColor.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TorlaRixParameter.TopBarButtonsInactiveColor.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            // The numbers follow this listing order, not enum order, so inserting an entry in the
            // middle would renumber every case after it.
            mapping[TorlaRixParameter.MinimumNumberOfRequiredFramesWithEqualRecognitionResult.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TorlaRixParameter.MaximumNumberOfAccumulatedFrames.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TorlaRixParameter.OcrResolutionLimit.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TorlaRixParameter.UseButtonsAllCaps.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TorlaRixParameter.ReplaceCancelButtonWithIcon.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TorlaRixParameter.CameraPreviewMode.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TorlaRixParameter.AspectRatio.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TorlaRixParameter.GuidanceText.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TorlaRixParameter.SignificantShakeDelay.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TorlaRixParameter.TouchToFocusEnabled.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        // The field is assigned only after every entry has been tried.
        $SwitchMap$io$gallero$sdk$ui$view$vin$configuration$json$TorlaRixParameter = mapping;
    }
}
