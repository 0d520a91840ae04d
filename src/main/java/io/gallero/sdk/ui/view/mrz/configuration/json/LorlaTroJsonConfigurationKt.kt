/*
 * Lists which LorlaTroParameter constants a LorlaTroJsonConfiguration carries by pairing each
 * property with the enum constant of the same name through takeIfNotNull. listOfNotNull then drops
 * every pair that yields null. The result keeps the enum's declaration order but holds only the
 * surviving entries, and an empty list means none survived. The getter has no backing field, so it
 * builds a fresh list on each access from the current property values.
 */
@file:JvmName("LorlaTroJsonConfigurationKt")

package io.gallero.sdk.ui.view.mrz.configuration.json

// Parameters that are set (non-null) in this configuration
internal val LorlaTroJsonConfiguration.iterator: List<LorlaTroParameter>
    get() = listOfNotNull(
        version.takeIfNotNull { LorlaTroParameter.Version },
        screen.takeIfNotNull { LorlaTroParameter.Screen },
        cameraModule.takeIfNotNull { LorlaTroParameter.CameraModule },
        cameraOverlayColor.takeIfNotNull {LorlaTroParameter.CameraOverlayColor},
        cancelButtonTitle.takeIfNotNull {LorlaTroParameter.CancelButtonTitle},
        enableCameraButtonTitle.takeIfNotNull {LorlaTroParameter.EnableCameraButtonTitle},
        enableCameraExplanationText.takeIfNotNull {
            // A new configuration property needs a matching line here, or its parameter never
            // shows up in the list.
            LorlaTroParameter.EnableCameraExplanationText
        },
        finderLineColor.takeIfNotNull {LorlaTroParameter.FinderLineColor},
        finderLineWidth.takeIfNotNull {LorlaTroParameter.FinderLineWidth},
        finderTextHint.takeIfNotNull {LorlaTroParameter.FinderTextHint},
        finderTextHintColor.takeIfNotNull {LorlaTroParameter.FinderTextHintColor},
        finderAspectRatio.takeIfNotNull {LorlaTroParameter.FinderAspectRatio},
        flashEnabled.takeIfNotNull {LorlaTroParameter.FlashEnabled},
        orientationLockMode.takeIfNotNull {LorlaTroParameter.OrientationLockMode},
        successBeepEnabled.takeIfNotNull {LorlaTroParameter.SuccessBeepEnabled},
        topBarBackgroundColor.takeIfNotNull {LorlaTroParameter.TopBarBackgroundColor},
        topBarButtonsActiveColor.takeIfNotNull {LorlaTroParameter.TopBarButtonsActiveColor},
        topBarButtonsInactiveColor.takeIfNotNull {
            // Each entry sits in the same position as its enum constant, which keeps the resulting
            // list in declaration order.
            LorlaTroParameter.TopBarButtonsInactiveColor
        },
        useButtonsAllCaps.takeIfNotNull {LorlaTroParameter.UseButtonsAllCaps},
        replaceCancelButtonWithIcon.takeIfNotNull {LorlaTroParameter.ReplaceCancelButtonWithIcon},
        cameraPreviewMode.takeIfNotNull {LorlaTroParameter.CameraPreviewMode},
        touchToFocusEnabled.takeIfNotNull {LorlaTroParameter.TouchToFocusEnabled},
    )
