/*
 * Turns each configuration object into the list of parameter markers whose backing property is
 * set, so callers can walk only the options that are present. Each extension property is a getter
 * with no backing field, so every read builds a new list from the current property values. The
 * markers carry none of the configuration's values. They only record which properties are
 * non-null.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

/**
 * Builds one entry for each non-null property of the JSON configuration and skips unset ones. For
 * example, a configuration with only version and flashEnabled set yields [Version, FlashEnabled],
 * and one with nothing set yields an empty list. A new property on the configuration shows up here
 * only if a matching takeIf line is added below.
 */
val GenericDocumentRecognizerJsonConfiguration.iterator: List<GenericDocumentRecognizerParameter>
    get() {
        // The result follows the argument order below, not the declaration order in the
        // configuration class, so reordering these lines changes the order callers iterate in.
        // Inside each takeIf the lambda ignores its argument, and the name refers to the receiver
        // configuration's property. takeIf returns the marker when that property is non-null and
        // null otherwise, and listOfNotNull then drops the nulls.
        return listOfNotNull(
                GenericDocumentRecognizerParameter.Version.takeIf { version != null },
                GenericDocumentRecognizerParameter.Screen.takeIf { screen != null },
                GenericDocumentRecognizerParameter.FlashEnabled.takeIf { flashEnabled != null },
                GenericDocumentRecognizerParameter.OrientationLockMode.takeIf { orientationLockMode != null },
                GenericDocumentRecognizerParameter.CameraModule.takeIf { cameraModule != null },
                GenericDocumentRecognizerParameter.TopBarBackgroundColor.takeIf { topBarBackgroundColor != null },
                GenericDocumentRecognizerParameter.TopBarButtonsActiveColor.takeIf { topBarButtonsActiveColor != null },
                GenericDocumentRecognizerParameter.TopBarButtonsInactiveColor.takeIf { topBarButtonsInactiveColor != null },
                GenericDocumentRecognizerParameter.CameraOverlayColor.takeIf { cameraOverlayColor != null },
                GenericDocumentRecognizerParameter.FinderLineColor.takeIf { finderLineColor != null },
                GenericDocumentRecognizerParameter.FinderLineWidth.takeIf { finderLineWidth != null },
                GenericDocumentRecognizerParameter.FieldsCountTextColor.takeIf { fieldsCountTextColor != null },
                GenericDocumentRecognizerParameter.FieldConfidenceHighColor.takeIf { fieldConfidenceHighColor != null },
                GenericDocumentRecognizerParameter.FieldConfidenceModerateColor.takeIf { fieldConfidenceModerateColor != null },
                GenericDocumentRecognizerParameter.FieldConfidenceLowColor.takeIf { fieldConfidenceLowColor != null },
                GenericDocumentRecognizerParameter.FieldConfidenceTextColor.takeIf { fieldConfidenceTextColor != null },
                GenericDocumentRecognizerParameter.TipTextColor.takeIf { tipTextColor != null },
                GenericDocumentRecognizerParameter.TipBackgroundColor.takeIf { tipBackgroundColor != null },
                GenericDocumentRecognizerParameter.DetailsBackgroundColor.takeIf { detailsBackgroundColor != null },
                GenericDocumentRecognizerParameter.DetailsPrimaryColor.takeIf { detailsPrimaryColor != null },
                GenericDocumentRecognizerParameter.DetailsActionColor.takeIf { detailsActionColor != null },
                GenericDocumentRecognizerParameter.CancelButtonTitle.takeIf { cancelButtonTitle != null },
                GenericDocumentRecognizerParameter.ClearButtonTitle.takeIf { clearButtonTitle != null },
                GenericDocumentRecognizerParameter.SubmitButtonTitle.takeIf { submitButtonTitle != null },
                GenericDocumentRecognizerParameter.FieldsCountText.takeIf { fieldsCountText != null },
                GenericDocumentRecognizerParameter.ConfidenceValue.takeIf { confidenceValue != null },
                GenericDocumentRecognizerParameter.ScanBackSideTitle.takeIf { scanBackSideTitle != null },
                GenericDocumentRecognizerParameter.ScanFrontSideTitle.takeIf { scanFrontSideTitle != null },
                GenericDocumentRecognizerParameter.StartScanningTitle.takeIf { startScanningTitle != null },
                GenericDocumentRecognizerParameter.ScannedEverythingTitle.takeIf { scannedEverythingTitle != null },
                GenericDocumentRecognizerParameter.EnableCameraButtonTitle.takeIf { enableCameraButtonTitle != null },
                GenericDocumentRecognizerParameter.EnableCameraExplanationText.takeIf { enableCameraExplanationText != null },
                GenericDocumentRecognizerParameter.ImageTitle.takeIf { imageTitle != null },
                GenericDocumentRecognizerParameter.NoDataTitle.takeIf { noDataTitle != null },
                GenericDocumentRecognizerParameter.AcceptedDocumentTypes.takeIf { acceptedDocumentTypes != null },
                GenericDocumentRecognizerParameter.FieldsDisplayConfiguration.takeIf { fieldsDisplayConfiguration != null },
                GenericDocumentRecognizerParameter.DocumentsDisplayConfiguration.takeIf { documentsDisplayConfiguration != null },
                GenericDocumentRecognizerParameter.ExcludedFieldTypes.takeIf { excludedFieldTypes != null },
                GenericDocumentRecognizerParameter.FlashButtonHidden.takeIf { flashButtonHidden != null },
                GenericDocumentRecognizerParameter.FlashButtonTitle.takeIf { flashButtonTitle != null },
                GenericDocumentRecognizerParameter.UseButtonsAllCaps.takeIf { useButtonsAllCaps != null },
                GenericDocumentRecognizerParameter.ReplaceCancelButtonWithIcon.takeIf { replaceCancelButtonWithIcon != null },
                GenericDocumentRecognizerParameter.CameraPreviewMode.takeIf { cameraPreviewMode != null },
                GenericDocumentRecognizerParameter.TouchToFocusEnabled.takeIf { touchToFocusEnabled != null }
        )
    }

/**
 * Same pattern for one field display entry. It gives up to three markers, in the order name,
 * display text, display state, and each appears only when its property is non-null.
 */
val JsonFieldsDisplayConfiguration.iterator: List<FieldsDisplayConfigurationParameter>
    get() = listOfNotNull(
            FieldsDisplayConfigurationParameter.NormalizedFieldName.takeIf { normalizedFieldName != null },
            FieldsDisplayConfigurationParameter.DefaultDisplayText.takeIf { defaultDisplayText != null },
            FieldsDisplayConfigurationParameter.DefaultDisplayState.takeIf { defaultDisplayState != null }
    )

/**
 * Both properties of JsonDocumentsDisplayConfiguration are non-null String. Both checks therefore
 * always pass, and the list always holds NormalizedDocumentName then DefaultDisplayText.
 */
val JsonDocumentsDisplayConfiguration.iterator: List<DocumentsDisplayConfigurationParameter>
    get() = listOfNotNull(
            DocumentsDisplayConfigurationParameter.NormalizedDocumentName.takeIf { normalizedDocumentName != null },
            DocumentsDisplayConfigurationParameter.DefaultDisplayText.takeIf { defaultDisplayText != null }
    )
