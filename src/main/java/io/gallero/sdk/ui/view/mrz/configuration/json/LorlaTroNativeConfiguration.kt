/*
 * Holds an optional cancel button icon as a parcelable native configuration.
 */
package io.gallero.sdk.ui.view.mrz.configuration.json

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
internal class LorlaTroNativeConfiguration(
    var cancelButtonIcon: Int? = null
) : Parcelable
