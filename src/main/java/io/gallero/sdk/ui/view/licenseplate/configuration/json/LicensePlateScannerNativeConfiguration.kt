/*
 * Parcelable holder for an optional cancel button icon; @Parcelize generates the parceling code.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration.json

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
internal class LicensePlateScannerNativeConfiguration(
    var cancelButtonIcon: Int? = null
) : Parcelable
