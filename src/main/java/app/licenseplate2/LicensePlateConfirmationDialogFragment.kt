/*
 * Shows a recognised license plate and its confidence in an AlertDialog built from an inflated
 * layout, with texts, colors and button style taken from a LicensePlateDialogConfig. The result
 * and the config are read from the fragment arguments, so the caller must store them under the
 * LICENSE_PLATE_RESULT and CONFIGURATION keys. Confirm dismisses the dialog and passes the result
 * to the host activity. Retry cancels the dialog, and onCancel then asks the host activity to
 * reset its state.
 */
package app.licenseplate2

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.quarinix.scanner.R
import licenseplateconfirmation.LicensePlateScannerHost as LicensePlateConfirmationDialogInterface
import rtu.RtuResult as LicensePlateResult

internal class LicensePlateConfirmationDialogFragment : DialogFragment() {

    /**
     * Set by the confirm button; once it is true, onCancel skips resetState.
     */
    private var isConfirmed: Boolean = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(context)
        val dialogView: View =
            inflater.inflate(R.layout.alert_dialog_license_plate_confirmation, null, false)
        // The !! makes a missing argument throw here, while the dialog is being created.
        val licensePlateResult: LicensePlateResult =
            arguments?.getParcelable<LicensePlateResult>("LICENSE_PLATE_RESULT")!!

        val config: LicensePlateDialogConfig =
            arguments?.getParcelable<LicensePlateDialogConfig>("CONFIGURATION")!!

        val licensePlateTextView: TextView = dialogView.findViewById<TextView>(R.id.licensePlateText)!!
        licensePlateTextView.text = licensePlateResult.licensePlate

        val confidenceTextView: TextView = dialogView.findViewById<TextView>(R.id.confidenceLabel)!!
        confidenceTextView.text = licensePlateResult.confidence.toString()

        val retryButton: Button = dialogView.findViewById<Button>(R.id.retryButton)!!
        retryButton.text = config.retryButtonText

        // This uses cancel() rather than dismiss() so that onCancel runs and resets the host.
        retryButton.setOnClickListener { dialog?.cancel() }

        val confirmButton: Button = dialogView.findViewById<Button>(R.id.confirmButton)!!
        confirmButton.text = config.confirmButtonText
        confirmButton.setOnClickListener {
            isConfirmed = true
            dismiss()
            (activity as? LicensePlateConfirmationDialogInterface)
                ?.onLicensePlateConfirmed(licensePlateResult)
        }
        val color = config.accentColor
        // A filled button has its background tinted with the accent and uses the config's own text
        // color. Otherwise the theme's selectableItemBackground gives a flat button whose text
        // takes the accent.
        if (config.isButtonFilled) {
            confirmButton.backgroundTintList = ColorStateList.valueOf(color)
            confirmButton.setTextColor(config.filledButtonTextColor)
        } else {
            val outValue = TypedValue()
            confirmButton.context.theme.resolveAttribute(
                android.R.attr.selectableItemBackground,
                outValue,
                true
            )
            confirmButton.setBackgroundResource(outValue.resourceId)
            confirmButton.setTextColor(color)
        }
        retryButton.setTextColor(color)
        return AlertDialog.Builder(dialogView.context)
            .setTitle(config.dialogTitle)
            .setMessage(config.dialogMessage)
            .setView(dialogView)
            .create()
    }

    /**
     * The cast is unchecked, so the host activity must implement the interface.
     */
    override fun onCancel(dialog: DialogInterface) = with(activity) {
        if (!isConfirmed) {
            (this as LicensePlateConfirmationDialogInterface).resetState()
        }
    }
}
