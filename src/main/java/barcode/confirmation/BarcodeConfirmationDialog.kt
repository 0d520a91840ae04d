/*
 * Shows a scanned barcode result in an alert dialog built from the fragment's arguments, so the
 * user can confirm it or retake. Confirming sets confirmed, passes the result to the host
 * activity's view model and dismisses. Retaking cancels the dialog, and onCancel resets the
 * activity's flags only while confirmed is false. The host activity must be a
 * BarcodeScannerActivity implementing BarcodeConfirmationDialogInterface, or the casts throw.
 */
package barcode.confirmation

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import barcode.BarcodeScanResult
import com.quarinix.scanner.R
import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity

class BarcodeConfirmationDialog : DialogFragment() {

    /**
     * Set by the confirm click listener before dismissal, so a later cancel leaves the activity's
     * flags alone.
     */
    var confirmed = false

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(context)
        val contentView = inflater.inflate(R.layout.bcs_sdk_barcode_result_dialog, null)
        // Both arguments must be present under these keys, or the !! throws.
        val result = arguments?.getParcelable<BarcodeScanResult>("BARCODE_RESULT")!!
        val config = arguments?.getParcelable<BarcodeConfirmationDialogConfiguration>("CONFIGURATION")!!

        val tv = contentView.findViewById<TextView>(R.id.bcs_barcode_result_text)!!
        // Items are separated by a blank line. For example, two items in VALUE mode give "A\n\nB",
        // while NAME_VALUE puts each item's format name before its text.
        tv.text = when (config.dialogTextFormat) {
            BarcodeDialogTextFormatMode.NAME_VALUE -> result.barcodeItems.joinToString(separator = "\n\n", transform = ResultFormatter.NAME_VALUE_FORMATTER)
            BarcodeDialogTextFormatMode.VALUE -> result.barcodeItems.joinToString(separator = "\n\n", transform = ResultFormatter.VALUE_FORMATTER)
        }

        val retakeButton = contentView.findViewById<Button>(R.id.bcs_barcode_result_retake_button)!!
        retakeButton.text = config.retryButtonTitle
        // cancel() is used so that onCancel runs and resets the flags; dismiss() is only the
        // fallback when no dialog exists.
        retakeButton.setOnClickListener { dialog?.cancel() ?: dismiss() }

        val confirmButton = contentView.findViewById<Button>(R.id.bcs_barcode_result_confirm_button)!!
        confirmButton.text = config.confirmButtonTitle
        confirmButton.setOnClickListener(ConfirmationClickListener(this, 0, result))

        // Without an accent color, both buttons keep their layout styling; when it is set, the
        // retake text takes the accent in both branches.
        config.buttonsAccentColor?.let { color ->
            if (config.isConfirmButtonFilled) {
                confirmButton.backgroundTintList = ColorStateList.valueOf(color)
                config.filledConfirmButtonTextColor?.let { textColor ->
                    confirmButton.setTextColor(textColor)
                }
            } else {
                val outValue = TypedValue()
                confirmButton.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
                confirmButton.setBackgroundResource(outValue.resourceId)
                confirmButton.setTextColor(color)
            }
            retakeButton.setTextColor(color)
        }

        val builder = AlertDialog.Builder(contentView.context)
        config.title?.let {
            // The title is a format string that receives the item count, so "%d codes" with three
            // items becomes "3 codes".
            builder.setTitle(String.format(it, result.barcodeItems.size))
        }
        config.message?.let {
            builder.setMessage(it)
        }

        return builder
            .setView(contentView)
            .create()
    }

    /**
     * Runs on back press, outside tap or retake, not on dismiss(); flags are reset only when the user has
     * not confirmed.
     */
    override fun onCancel(dialog: DialogInterface) {
        if (!confirmed) {
            ((activity as BarcodeConfirmationDialogInterface as BarcodeScannerActivity).resetFlags())
        }
    }
}
