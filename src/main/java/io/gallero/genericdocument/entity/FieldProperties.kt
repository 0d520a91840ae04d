/*
 * Pairs a field's default display text with a rule for when it is shown.
 */
package io.gallero.genericdocument.entity

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Parcelize
data class FieldProperties(
    val defaultDisplayText: String,
    val defaultDisplayState: DisplayState
) : Parcelable {
    @Keep
    enum class DisplayState {
        Hidden,
        VisibleIfNotEmpty,
        AlwaysVisible
    }
}
