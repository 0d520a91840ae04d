package io.gallero.sdk.ui.view.hic.configuration.json

import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardRecognizerParametersParameter.*
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerParameter.*

/**
 * An iterator for all [HealthInsuranceCardScannerJsonConfiguration] fields.
 */
internal fun HealthInsuranceCardScannerJsonConfiguration.getIterator() = listOfNotNull(
    Version.takeIf { version != null },
    Screen.takeIf { screen != null },
    CameraModule.takeIf { cameraModule != null },
    CameraOverlayColor.takeIf { cameraOverlayColor != null },
    CancelButtonTitle.takeIf { cancelButtonTitle != null },
    DetectionStatusFailedDetectionText.takeIf { detectionStatusFailedDetectionText != null },
    DetectionStatusFailedValidationText.takeIf { detectionStatusFailedValidationText != null },
    DetectionStatusSuccessText.takeIf { detectionStatusSuccessText != null },
    EnableCameraButtonTitle.takeIf { enableCameraButtonTitle != null },
    EnableCameraExplanationText.takeIf { enableCameraExplanationText != null },
    FinderLineColor.takeIf { finderLineColor != null },
    FinderLineWidth.takeIf { finderLineWidth != null },
    FinderTextHint.takeIf { finderTextHint != null },
    FinderTextHintColor.takeIf { finderTextHintColor != null },
    FlashEnabled.takeIf { flashEnabled != null },
    OrientationLockMode.takeIf { orientationLockMode != null },
    TopBarBackgroundColor.takeIf { topBarBackgroundColor != null },
    TopBarButtonsActiveColor.takeIf { topBarButtonsActiveColor != null },
    TopBarButtonsInactiveColor.takeIf { topBarButtonsInactiveColor != null },
    UseButtonsAllCaps.takeIf { useButtonsAllCaps != null },
    ReplaceCancelButtonWithIcon.takeIf { replaceCancelButtonWithIcon != null },
    CameraPreviewMode.takeIf { cameraPreviewMode != null },
    TouchToFocusEnabled.takeIf { touchToFocusEnabled != null },
    RecognizerParameters.takeIf { recognizerParameters != null }
)

/**
 * An iterator for all [JsonHealthInsuranceCardRecognizerParameters] fields.
 */
internal fun JsonHealthInsuranceCardRecognizerParameters.getIterator() = listOfNotNull(
    AcceptedCountries.takeIf { acceptedCountries != null },
    MinBirthYear.takeIf { minBirthYear != null },
    MaxBirthYear.takeIf { maxBirthYear != null },
    MinExpirationYear.takeIf { minExpirationYear != null },
    MaxExpirationYear.takeIf { maxExpirationYear != null },
    MaxCountryDetectionAttempts.takeIf { maxCountryDetectionAttempts != null },
    MaxAccumulatedFrameCount.takeIf { maxAccumulatedFrameCount != null },
    MinEqualFrameCount.takeIf { minEqualFrameCount != null }
)
