package io.gallero.sdk.ui.view.check.configuration.json

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The check screen's guidance texts; a null text keeps the screen's own string.
 */
@Parcelize
data class JsonCheckUserGuidanceStrings(
    var startScanning: String? = null,
    var scanning: String? = null,
    var energySaving: String? = null,
    var capturing: String? = null,
    var processing: String? = null,
) : Parcelable
