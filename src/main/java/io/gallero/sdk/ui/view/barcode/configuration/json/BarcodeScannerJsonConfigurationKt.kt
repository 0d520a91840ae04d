/*
 * Turns a BarcodeScannerJsonConfiguration into the list of parameter entries it actually sets. The
 * getter walks the properties in a fixed order and contributes the matching
 * BarcodeScannerParameter entry only when the property is non-null. The entries name a setting but
 * carry no value, so a consumer has to read the value back from the same configuration. The list
 * is rebuilt on every access and so reflects the configuration's current state.
 */
package io.gallero.sdk.ui.view.barcode.configuration.json

/**
 * Each branch yields either an entry or null, and listOfNotNull drops the nulls. Each entry occurs
 * at most once, and the result keeps the order of the branches below. For example, a configuration
 * with only version and flashEnabled set gives [Version, FlashEnabled]. A configuration with every
 * property null gives an empty list. Order in the result is the branch order, not the order in the
 * source JSON.
 */
val BarcodeScannerJsonConfiguration.iterator: List<BarcodeScannerParameter>
    get() = listOfNotNull(
        if (version != null) BarcodeScannerParameter.Version else null,
        if (screen != null) BarcodeScannerParameter.Screen else null,
        if (acceptedDocumentFormats != null) BarcodeScannerParameter.AcceptedDocumentFormats else null,
        if (barcodesExtensionFilter != null) BarcodeScannerParameter.BarcodesExtensionFilter else null,
        if (cameraOverlayColor != null) BarcodeScannerParameter.CameraOverlayColor else null,
        if (cameraModule != null) BarcodeScannerParameter.CameraModule else null,
        if (cameraZoomFactor != null) BarcodeScannerParameter.CameraZoomFactor else null,
        if (cancelButtonTitle != null) BarcodeScannerParameter.CancelButtonTitle else null,
        if (engineMode != null) BarcodeScannerParameter.EngineMode else null,
        if (enableCameraButtonTitle != null) BarcodeScannerParameter.EnableCameraButtonTitle else null,
        if (enableCameraExplanationText != null) BarcodeScannerParameter.EnableCameraExplanationText else null,
        if (finderLineColor != null) BarcodeScannerParameter.FinderLineColor else null,
        if (finderLineWidth != null) BarcodeScannerParameter.FinderLineWidth else null,
        if (finderTextHint != null) BarcodeScannerParameter.FinderTextHint else null,
        if (finderTextHintColor != null) BarcodeScannerParameter.FinderTextHintColor else null,
        if (finderAspectRatio != null) BarcodeScannerParameter.FinderAspectRatio else null,
        if (flashButtonInactiveColor != null) BarcodeScannerParameter.FlashButtonInactiveColor else null,
        if (flashEnabled != null) BarcodeScannerParameter.FlashEnabled else null,
        if (touchToFocusEnabled != null) BarcodeScannerParameter.TouchToFocusEnabled else null,
        if (orientationLockMode != null) BarcodeScannerParameter.OrientationLockMode else null,
        if (minimumTextLength != null) BarcodeScannerParameter.MinimumTextLength else null,
        if (maximumTextLength != null) BarcodeScannerParameter.MaximumTextLength else null,
        if (minFocusDistanceLock != null) BarcodeScannerParameter.MinFocusDistanceLock else null,
        if (minimum1DBarcodesQuietZone != null) BarcodeScannerParameter.Minimum1DBarcodesQuietZone else null,
        if (stripCheckDigits != null) BarcodeScannerParameter.StripCheckDigits else null,
        if (useIATA2OF5Checksum != null) BarcodeScannerParameter.UseIATA2OF5Checksum else null,
        if (useCode11Checksum != null) BarcodeScannerParameter.UseCode11Checksum else null,
        if (successBeepEnabled != null) BarcodeScannerParameter.SuccessBeepEnabled else null,
        if (topBarBackgroundColor != null) BarcodeScannerParameter.TopBarBackgroundColor else null,
        if (topBarButtonsColor != null) BarcodeScannerParameter.TopBarButtonsColor else null,
        if (barcodeFormats != null) BarcodeScannerParameter.BarcodeFormats else null,
        if (useButtonsAllCaps != null) BarcodeScannerParameter.UseButtonsAllCaps else null,
        if (replaceCancelButtonWithIcon != null) BarcodeScannerParameter.ReplaceCancelButtonWithIcon else null,
        if (cameraPreviewMode != null) BarcodeScannerParameter.CameraPreviewMode else null,
        if (cameraZoomRange != null) BarcodeScannerParameter.CameraZoomRange else null,
        if (autoCancelTimeout != null) BarcodeScannerParameter.AutoCancelTimeout else null,
        if (gs1HandlingMode != null) BarcodeScannerParameter.Gs1HandlingMode else null,
        if (msiPlesseyChecksumAlgorithm != null) BarcodeScannerParameter.MsiPlesseyChecksumAlgorithm else null,
        if (australiaPostCustomerFormat != null) BarcodeScannerParameter.AustraliaPostCustomerFormat else null,
        if (lowPowerMode != null) BarcodeScannerParameter.LowPowerMode else null,
        if (barcodeImageGenerationType != null) BarcodeScannerParameter.BarcodeImageGenerationType else null,
        if (initialScanDelay != null) BarcodeScannerParameter.InitialScanDelay else null,
        if (delayAfterScan != null) BarcodeScannerParameter.DelayAfterScan else null,
        if (viewFinderEnabled != null) BarcodeScannerParameter.ViewFinderEnabled else null,
        if (confirmationDialogConfiguration != null) BarcodeScannerParameter.ConfirmationDialogConfiguration else null,
        if (overlayConfiguration != null) BarcodeScannerParameter.OverlayConfiguration else null
    )
