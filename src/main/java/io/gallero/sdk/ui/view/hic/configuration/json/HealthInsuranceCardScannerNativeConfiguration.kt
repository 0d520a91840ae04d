/*
 * Holds two optional native settings as a Parcelable; getIterator yields one param per non-null
 * field, in declaration order.
 */
package io.gallero.sdk.ui.view.hic.configuration.json

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ehic.EhicRecognizerParameters

@Parcelize
internal class HealthInsuranceCardScannerNativeConfiguration(
    var cancelButtonIcon: Int? = null,
    var recognizerParameters: EhicRecognizerParameters? = null
) : Parcelable
