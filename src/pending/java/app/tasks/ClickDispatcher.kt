/*
 * Routes a click to one of several unrelated actions, chosen by the integer kind fixed at
 * construction. The target is cast to whatever type that branch expects, so a wrong pairing of
 * target and kind fails with ClassCastException only when the click happens. The branches clear a
 * text field, toggle password masking, confirm scanner dialogs, change player track parameters,
 * move between settings windows, start expand or collapse animations, and hand off to static
 * handlers on activity classes.
 */
package app.tasks

import android.text.method.PasswordTransformationMethod
import android.view.View

import barcode.confirmation.BarcodeConfirmationDialog
import barcode.confirmation.ConfirmationCallback
import engine.PlayerImpl
import app.licenseplate2.LicensePlateConfirmationDialogFragment
import licenseplate2.LicensePlateConfirmationCallback
import mc.dialog.ErrorDialogFragment
import mc.dialog.CameraViewContract
import playback.PlayerBase
import player.ControlsAnimator
import player.PlayerControls
import player.SettingViewHolder
import player.TrackOptionHolder
import tracks.TrackParameters
import tracks.TrackParametersBuilder

import io.intercom.android.sdk.activities.IntercomCarouselActivity
import io.intercom.android.sdk.databinding.IntercomActivityArticleSearchBinding
import io.intercom.android.sdk.helpcenter.search.IntercomArticleSearchActivity
import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerActivity
import io.gallero.sdk.ui.view.mc.MedicalCertificateRecognizerActivity

/**
 * One instance always runs the same branch, because both target and kind are read-only; any kind
 * above 12 falls into the else branch.
 */
class ClickDispatcher(val target: Any?, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                (target as CameraModule).apply {
                    // With no edit text, nothing happens, and the icon is not refreshed either.
                    editText?.let {
                        it.text?.clear()
                        refreshIcon()
                    }
                }
            }
            1 -> (target as AutofocusCallback).onToggle()
            2 -> {
                (target as FocusResult).apply {
                    // This return leaves onClick entirely, so a missing field skips the toggle
                    // refresh as well.
                    val field = passwordField ?: return
                    // The caret position is read before the transformation method is swapped, so
                    // it can be put back afterwards.
                    val pos = field.selectionEnd
                    
                    // A masked field becomes plain; any other state, including no transformation
                    // method at all, becomes masked.
                    if (passwordField?.transformationMethod is PasswordTransformationMethod) {
                        passwordField?.transformationMethod = null
                    } else {
                        passwordField?.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    // selectionEnd is -1 when there is no selection, and in that case no caret
                    // position is restored.
                    if (pos >= 0) {
                        passwordField?.setSelection(pos)
                    }
                    // Runs after the swap, so the toggle reflects the new masking state.
                    refreshToggle()
                }
            }
            3 -> {
                val ref = target as BarcodeConfirmationDialog
                (ref.activity as ConfirmationCallback as BarcodeScannerActivity).w()
                ref.f(true, false)
            }
            4 -> {
                val ref = target as LicensePlateConfirmationDialogFragment
                (ref.activity as LicensePlateConfirmationCallback as LicensePlateScannerActivity).t()
                ref.f(true, false)
            }
            5 -> {
                val ref = target as ErrorDialogFragment
                // The flag is set before the activity and dialog calls below run.
                ref.cancelHandled = true
                
                (ref.activity as CameraViewContract as MedicalCertificateRecognizerActivity).apply {
                    t().w.updateState(null, false)
                    s().f()
                }
                ref.f(true, false)
            }
            6 -> PlayerControls.showSimpleInputMenu(target as PlayerControls)
            7 -> {
                (target as TrackOptionHolder).controls.apply {
                    // When the player is null or the command is unavailable, nothing changes and
                    // the settings window stays open.
                    if (player != null && (player as PlayerBase).isCommandAvailable(29)) {
                        // The new parameters start from the current ones, so only the type-1
                        // settings below change.
                        val prefs = (player as PlayerImpl).trackParameters()
                        (player as PlayerImpl).setTrackParameters(
                            TrackParameters(
                                TrackParametersBuilder(prefs).apply {
                                    clearOverridesOfType(1)
                                    setDisabledType(1)
                                }
                            )
                        )
                        
                        // Updates the subtext shown at index 1 of the settings list, so the menu
                        // shows the new choice.
                        settingsAdapter.subtexts[1] = resources.getString(2131886277)
                        settingsWindow.dismiss()
                    }
                }
            }
            8 -> {
                (target as SettingViewHolder).apply {
                    // Position 0 opens the primary adapter and 1 the secondary. Any other value,
                    // including -1 for a holder with no position, just closes the window.
                    val posId = bindingAdapterPosition
                    val parent = controls
                    val v = parent.anchorView
                    if (posId == 0) parent.displaySettingsWindow(parent.primaryOptionsAdapter, v)
                    else if (posId == 1) parent.displaySettingsWindow(parent.secondaryOptionsAdapter, v)
                    else parent.settingsWindow.dismiss()
                }
            }
            9 -> {
                (target as TrackOptionHolder).controls.apply {
                    if (player != null && (player as PlayerBase).isCommandAvailable(29)) {
                        val prefs = (player as PlayerImpl).trackParameters()
                        (player as PlayerImpl).setTrackParameters(
                            TrackParameters(
                                TrackParametersBuilder(prefs).apply {
                                    clearOverridesOfType(3)
                                    // Unlike kind 7, this branch updates no subtext before
                                    // dismissing.
                                    typeValue = -3
                                }
                            )
                        )
                        settingsWindow.dismiss()
                    }
                }
            }
            10 -> {
                (target as ControlsAnimator).apply {
                    // The hide timer is reset on every click, even when the view id matches
                    // neither animator.
                    resetHideTimer()
                    // The clicked view's id chooses the direction; other ids only reset the timer.
                    if (view.id == 2131362094) {
                        expandAnimator.start()
                    } else if (view.id == 2131362093) {
                        collapseAnimator.start()
                    }
                }
            }
            11 -> IntercomCarouselActivity.f(target as IntercomCarouselActivity, view)
            12 -> IntercomArticleSearchActivity.g(target as IntercomArticleSearchActivity, view)
            else -> IntercomArticleSearchActivity.h(target as IntercomActivityArticleSearchBinding, view)
        }
    }
}
