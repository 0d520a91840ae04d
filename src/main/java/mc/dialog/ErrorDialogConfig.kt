/*
 * Holds the title, message, button text, colours and button style for an error dialog and carries
 * them across a Parcel. writeToParcel writes the three strings, then the accent colour, the filled
 * flag and the filled text colour, and CREATOR reads them back in that same order, so the two must
 * change together. equals and hashCode cover all six fields, so configs with equal values compare
 * equal and hash alike.
 */
package mc.dialog

import android.os.Parcel
import android.os.Parcelable

class ErrorDialogConfig(
    @JvmField var accentColor: Int,
    @JvmField var filledTextColor: Int,
    @JvmField var dialogTitle: String,
    @JvmField var dialogMessage: String,
    @JvmField var okButtonText: String,
    @JvmField var buttonFilled: Boolean
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dialogTitle)
        parcel.writeString(dialogMessage)
        parcel.writeString(okButtonText)
        parcel.writeInt(accentColor)
        // The Boolean is stored as an Int, 1 or 0; the reader treats any nonzero value as true.
        parcel.writeInt(if (buttonFilled) 1 else 0)
        parcel.writeInt(filledTextColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorDialogConfig) return false
        if (dialogTitle != other.dialogTitle) return false
        if (dialogMessage != other.dialogMessage) return false
        if (okButtonText != other.okButtonText) return false
        if (accentColor != other.accentColor) return false
        if (buttonFilled != other.buttonFilled) return false
        return filledTextColor == other.filledTextColor
    }

    /**
     * All fields are mutable vars, so changing one after the config is put in a hash-based set or
     * map changes its hash and can make it unfindable.
     */
    override fun hashCode(): Int {
        var result = dialogTitle.hashCode()
        result = result * 31 + dialogMessage.hashCode()
        result = result * 31 + okButtonText.hashCode()
        result = result * 31 + accentColor
        // 1231 and 1237 are the values java.lang.Boolean.hashCode gives for true and false; each
        // step multiplies the running result by 31 before adding the next field.
        result = result * 31 + if (buttonFilled) 1231 else 1237
        return result * 31 + filledTextColor
    }

    override fun toString(): String {
        return "MedicalCertificateErrorDialogConfig(dialogTitle=$dialogTitle, dialogMessage=$dialogMessage, " +
            "okButtonText=$okButtonText, accentColor=$accentColor, isButtonFilled=$buttonFilled, " +
            "filledButtonTextColor=$filledTextColor)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ErrorDialogConfig> = object : Parcelable.Creator<ErrorDialogConfig> {
            // Read in the order writeToParcel writes: title, message, button text, accent, flag,
            // text colour.
            override fun createFromParcel(parcel: Parcel): ErrorDialogConfig {
                // A null string in the parcel becomes an empty string here instead of failing.
                val title = parcel.readString().orEmpty()
                val message = parcel.readString().orEmpty()
                val okButtonText = parcel.readString().orEmpty()
                val accentColor = parcel.readInt()
                val buttonFilled = parcel.readInt() != 0
                // The last readInt is filledTextColor; it goes second because the constructor
                // takes colours first, while the parcel stores it last.
                return ErrorDialogConfig(accentColor, parcel.readInt(), title, message, okButtonText, buttonFilled)
            }

            override fun newArray(size: Int): Array<ErrorDialogConfig?> = arrayOfNulls(size)
        }
    }

}
