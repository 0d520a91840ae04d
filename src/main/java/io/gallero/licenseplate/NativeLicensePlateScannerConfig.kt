/*
 * Scanner settings handed to native code through jniSetConfiguration. @JvmField makes each one a
 * plain public Java field.
 */
package io.gallero.licenseplate

data class NativeLicensePlateScannerConfig(
    @JvmField val minimumNumberOfRequiredFramesWithEqualScanResult: Int,
    @JvmField val maximumNumberOfAccumulatedFrames: Int,
    @JvmField val scannerStrategy: Int = NativeLicensePlateScanStrategy.LicensePlateML.nativeId,
    @JvmField val shouldProvideCroppedImage: Boolean = true,
)
