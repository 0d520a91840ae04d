/*
 * Turns each scanner event from the view model into an activity result and closes the activity.
 * Each of the three handled event types sets exactly one result code before finish is called, so
 * the caller receives that code.
 */
package app.calrefen.edit

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import app.savedstate.ScanBackEvent
import app.savedstate.ScanFrontEvent
import app.savedstate.ScannerEvent
import io.gallero.sdk.ui.view.edit.CroppingActivity

class CroppingEventHandler(val activity: CroppingActivity) : suspend (ScannerEvent) -> Unit {

    override suspend operator fun invoke(event: ScannerEvent) {
        when(event) {
            // Cancel closes the screen with no result; a refused licence closes it with 501.
            is ScanBackEvent -> {
                activity.setResult(Activity.RESULT_CANCELED)
                activity.finish()
            }
            is ScanFrontEvent -> {
                activity.setResult(501)
                activity.finish()
            }
            is Save -> {
                val result = event.page
                val resultIntent = Intent()

                // The page travels under the "rtuResult" extra; the cast needs the page to be
                // Parcelable, otherwise a ClassCastException is thrown before any result is set.
                activity.setResult(
                    Activity.RESULT_OK,
                    resultIntent.putExtra("rtuResult", result as Parcelable)
                )

                activity.finish()
            }
        }
    }
}
