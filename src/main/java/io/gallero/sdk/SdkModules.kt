package io.gallero.sdk

// The SDK's optional modules. app.di.storage.SdkAssetsAvailability probes for these classes by name
// (Class.forName) to learn which modules the app carries; each class is present because this build
// carries the module, and holds nothing else.

object BarcodeScannerAssets

object MlContourDetectorAssets

object EhicAssets

object MrzAssets

object GenericDocumentAssets

object GenericTextAssets

object CommonOcrAssets

object LicensePlateAssets

object McAssets

object MultitaskTextAssets

object CheckAssets

object P4Module
