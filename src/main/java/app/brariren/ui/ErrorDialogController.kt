/*
 * Shows or dismisses the error dialog to match a visibility flag. The shown fragment is stored in
 * the activity's resultDialogConfig field, so a later hide can dismiss it.
 */
package app.brariren.ui

import android.os.Bundle
import io.gallero.sdk.ui.view.mc.MedicalCertificateRecognizerActivity
import mc.dialog.ErrorDialogFragment

internal class ErrorDialogController(
    private val activity: MedicalCertificateRecognizerActivity
) {
    fun update(isErrorVisible: Boolean) {
        if (isErrorVisible) {
            // A null field or a stored dialog that is not visible lets a new one be shown; a
            // visible one blocks a duplicate.
            if (activity.resultDialogConfig?.isVisible != true) {
                val bundle = Bundle().apply {
                    putParcelable(
                        "CONFIGURATION",
                        activity.errorDialogConfig
                    )
                }
                ErrorDialogFragment().apply {
                    arguments = bundle
                }.apply {
                    this@ErrorDialogController.activity.resultDialogConfig = this
                }.show(activity.supportFragmentManager, "ErrorDialog")
            }
        } else {
            activity.resultDialogConfig?.dismiss()
            activity.resultDialogConfig = null
        }
    }
}
