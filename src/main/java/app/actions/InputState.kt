/*
 * Pairs raw text with a Compose TextFieldValue, but parcels only the text and rebuilds the field
 * value from it on restore.
 */
package app.actions

import android.os.Parcel
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.flow6.Shareable
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize

@Parcelize
data class InputState(
    val text: String,
    val value: TextFieldValue,
) : Shareable {
    /**
     * Puts the cursor at the end of the text: for "abc" the selection is TextRange(3).
     */
    constructor(text: String) : this(
        text = text,
        value = TextFieldValue(
            text = text,
            selection = TextRange(text.length),
        ),
    )

    /** Only [text] is written to the parcel. */
    companion object : Parceler<InputState> {
        override fun InputState.write(parcel: Parcel, flags: Int) {
            parcel.writeString(text)
        }

        // Any selection or composition is lost on restore, and the !! expects the string written
        // above.
        override fun create(parcel: Parcel): InputState = InputState(parcel.readString()!!)
    }
}
