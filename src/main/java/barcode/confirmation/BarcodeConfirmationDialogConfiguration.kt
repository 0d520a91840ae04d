package barcode.confirmation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.io.Serializable

/**
 * Texts, colors and text format of the barcode confirmation dialog.
 */
@Parcelize
data class BarcodeConfirmationDialogConfiguration(
    var resultWithConfirmationEnabled: Boolean,
    var title: String?,
    var message: String?,
    var confirmButtonTitle: String?,
    var retryButtonTitle: String?,
    var buttonsAccentColor: Int?,
    var isConfirmButtonFilled: Boolean,
    var filledConfirmButtonTextColor: Int?,
    var dialogTextFormat: BarcodeDialogTextFormatMode
) : Parcelable, Serializable
