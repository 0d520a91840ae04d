package io.gallero.sdk.ui.view.mrz.configuration.json

/**
 * Configuration parameters for Mrz Scanner
 */
enum class LorlaTroParameter {
    /**
     * The version of your configuration JSON settings
     */
    Version,

    /**
     * Allows customization of individual screens
     */
    Screen,

    /**
     * Configures the camera module
     */
    CameraModule,

    /**
     * Camera overlay color
     */
    CameraOverlayColor,

    /**
     * The title for the Cancel button
     */
    CancelButtonTitle,

    /**
     * The title for the Enable Camera button
     */
    EnableCameraButtonTitle,

    /**
     * The explanation text shown when the camera is not enabled
     */
    EnableCameraExplanationText,

    /**
     * The color of the finder lines
     */
    FinderLineColor,

    /**
     * The width of the finder lines
     */
    FinderLineWidth,

    /**
     * Tip or description shown on the screen
     */
    FinderTextHint,

    /**
     * Hint text color
     */
    FinderTextHintColor,

    /**
     * Aspect ratio of the finder
     */
    FinderAspectRatio,

    /**
     * If true, the torch shall be turned on. If false, it shall remain off
     */
    FlashEnabled,

    /**
     * Sets the orientation lock mode
     */
    OrientationLockMode,

    /**
     * If set to true, the success beep will be emitted
     */
    SuccessBeepEnabled,

    /**
     * The background color of the top bar
     */
    TopBarBackgroundColor,

    /**
     * The color of texts and icons in active buttons in the top bar
     */
    TopBarButtonsActiveColor,

    /**
     * The color of texts and icons in normal (not active) state buttons
     */
    TopBarButtonsInactiveColor,

    /**
     * Configures whether buttons should be drawn with texts in all capital letters or not
     */
    UseButtonsAllCaps,

    /**
     * If set to true, the Cancel button will be replaced with icon instead of title
     */
    ReplaceCancelButtonWithIcon,

    /**
     * Configures the camera preview mode
     */
    CameraPreviewMode,

    /**
     * Enables touch to focus on the camera preview
     */
    TouchToFocusEnabled;
}
