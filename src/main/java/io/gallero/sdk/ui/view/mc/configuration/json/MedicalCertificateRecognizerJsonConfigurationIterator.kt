/*
 * Reports which settings are present on a recognizer JSON configuration and on its
 * guidance-strings object, as lists of parameter enum constants. Each getter tests every nullable
 * property for null, keeps the matching constant when the property is set and drops it otherwise,
 * so callers can walk just the supplied settings. The getters have no backing field and build a
 * new list on each access. Java sees both as static getIterator overloads on
 * MedicalCertificateRecognizerJsonConfigurationKt, taking the receiver as their argument.
 */
@file:JvmName("MedicalCertificateRecognizerJsonConfigurationKt")

package io.gallero.sdk.ui.view.mc.configuration.json

/**
 * takeIf yields the constant when its property is non-null and null otherwise, and listOfNotNull
 * discards the nulls while keeping the order written here, which follows the enum's declaration
 * order. Example: a configuration with only version and flashEnabled set gives [Version,
 * FlashEnabled], and one with nothing set gives an empty list. A property added to the
 * configuration needs both an enum constant and a line here, or it is left out without any error.
 */
val MedicalCertificateRecognizerJsonConfiguration.iterator: List<MedicalCertificateRecognizerParameter>
    get() = listOfNotNull(
        MedicalCertificateRecognizerParameter.Version.takeIf { version != null },
        MedicalCertificateRecognizerParameter.Screen.takeIf { screen != null },
        MedicalCertificateRecognizerParameter.CameraModule.takeIf { cameraModule != null },
        MedicalCertificateRecognizerParameter.CameraOverlayColor.takeIf { cameraOverlayColor != null },
        MedicalCertificateRecognizerParameter.CancelButtonTitle.takeIf { cancelButtonTitle != null },
        MedicalCertificateRecognizerParameter.EnableCameraButtonTitle.takeIf { enableCameraButtonTitle != null },
        MedicalCertificateRecognizerParameter.EnableCameraExplanationText.takeIf { enableCameraExplanationText != null },
        MedicalCertificateRecognizerParameter.FinderLineColor.takeIf { finderLineColor != null },
        MedicalCertificateRecognizerParameter.FinderLineWidth.takeIf { finderLineWidth != null },
        MedicalCertificateRecognizerParameter.FlashEnabled.takeIf { flashEnabled != null },
        MedicalCertificateRecognizerParameter.OrientationLockMode.takeIf { orientationLockMode != null },
        MedicalCertificateRecognizerParameter.TopBarBackgroundColor.takeIf { topBarBackgroundColor != null },
        MedicalCertificateRecognizerParameter.TopBarButtonsActiveColor.takeIf { topBarButtonsActiveColor != null },
        MedicalCertificateRecognizerParameter.TopBarButtonsInactiveColor.takeIf { topBarButtonsInactiveColor != null },
        MedicalCertificateRecognizerParameter.UseButtonsAllCaps.takeIf { useButtonsAllCaps != null },
        MedicalCertificateRecognizerParameter.UserGuidanceBackgroundColor.takeIf { userGuidanceBackgroundColor != null },
        MedicalCertificateRecognizerParameter.UserGuidanceTextColor.takeIf { userGuidanceTextColor != null },
        MedicalCertificateRecognizerParameter.RecognizePatientInfo.takeIf { recognizePatientInfo != null },
        MedicalCertificateRecognizerParameter.ReturnCroppedDocumentImage.takeIf { returnCroppedDocumentImage != null },
        MedicalCertificateRecognizerParameter.ErrorDialogTitle.takeIf { errorDialogTitle != null },
        MedicalCertificateRecognizerParameter.ErrorDialogAccentColor.takeIf { errorDialogAccentColor != null },
        MedicalCertificateRecognizerParameter.ErrorDialogMessage.takeIf { errorDialogMessage != null },
        MedicalCertificateRecognizerParameter.ErrorDialogOkButton.takeIf { errorDialogOkButton != null },
        MedicalCertificateRecognizerParameter.ErrorDialogOkButtonFilled.takeIf { errorDialogOkButtonFilled != null },
        MedicalCertificateRecognizerParameter.ErrorDialogOkButtonFilledTextColor.takeIf { errorDialogOkButtonFilledTextColor != null },
        MedicalCertificateRecognizerParameter.ShowFinderOverlay.takeIf { showFinderOverlay != null },
        MedicalCertificateRecognizerParameter.UserGuidanceStrings.takeIf { userGuidanceStrings != null },
        MedicalCertificateRecognizerParameter.CameraPreviewMode.takeIf { cameraPreviewMode != null },
        MedicalCertificateRecognizerParameter.TouchToFocusEnabled.takeIf { touchToFocusEnabled != null }
    )

/**
 * Same pattern over the six guidance texts: with only startScanning and paused set, the result is
 * [StartScanning, Paused]. Only null counts as absent, so an empty string is still listed.
 */
val JsonMedicalCertificateUserGuidanceStrings.iterator: List<MedicalCertificateUserGuidanceStringsParameter>
    get() = listOfNotNull(
        MedicalCertificateUserGuidanceStringsParameter.StartScanning.takeIf { startScanning != null },
        MedicalCertificateUserGuidanceStringsParameter.Scanning.takeIf { scanning != null },
        MedicalCertificateUserGuidanceStringsParameter.EnergySaving.takeIf { energySaving != null },
        MedicalCertificateUserGuidanceStringsParameter.Capturing.takeIf { capturing != null },
        MedicalCertificateUserGuidanceStringsParameter.Processing.takeIf { processing != null },
        MedicalCertificateUserGuidanceStringsParameter.Paused.takeIf { paused != null }
    )
