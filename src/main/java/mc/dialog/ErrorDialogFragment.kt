/*
 * Shows an error dialog built from an ErrorDialogConfig that must be stored in the arguments under
 * "CONFIGURATION". onCreateDialog inflates a layout and styles its close button. The button is
 * either filled with the accent colour or plain with accent-coloured text. It then wraps the view
 * in an AlertDialog with the config's title and message. If the dialog is cancelled while
 * cancelHandled is false, it resets the host activity's isFinished flag.
 */
package mc.dialog

import androidx.appcompat.app.AlertDialog.Builder as DialogBuilder
import android.app.Dialog
import android.os.Bundle
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.quarinix.scanner.R
import io.gallero.sdk.ui.view.mc.MedicalCertificateRecognizerActivity

class ErrorDialogFragment : DialogFragment() {

    /**
     * When set to true before a cancel, onCancel does nothing.
     */
    @JvmField
    var cancelHandled = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(context).inflate(R.layout.error_dialog, null, false)
        // Missing arguments or a missing config throw a NullPointerException here.
        val config: ErrorDialogConfig = arguments?.getParcelable<ErrorDialogConfig>("CONFIGURATION")!!

        view.findViewById<Button>(R.id.close_sdk_error_dialog_button)!!.apply {
            text = config.okButtonText
            // dismiss does not go through onCancel, so closing via this button skips the
            // isFinished reset.
            setOnClickListener { dismiss() }

            if (config.buttonFilled) {
                backgroundTintList = ColorStateList.valueOf(config.accentColor)
                setTextColor(config.filledTextColor)
            } else {
                // Resolves the theme's selectableItemBackground so the unfilled button gets touch
                // feedback without a solid fill.
                val outValue = TypedValue()
                context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
                setBackgroundResource(outValue.resourceId)
                setTextColor(config.accentColor)
            }
        }

        return DialogBuilder(view.context)
            .setTitle(config.dialogTitle)
            .setMessage(config.dialogMessage)
            .setView(view)
            .create()
    }

    override fun onCancel(dialog: DialogInterface) {
        if (!cancelHandled) {
            // Throws ClassCastException if the fragment is hosted by any other activity.
            val activity = activity as MedicalCertificateRecognizerActivity
            activity.recognizerViewModel.isFinished.value = false
            // WAITS: a second call on the activity's view models (s().f(), minified), in no file.
        }
    }
}
