package app.support

import android.view.View
import androidx.core.view.doOnLayout
import io.gallero.sdk.ui.camera.FinderOverlayView

/** (Cut from the pending app/support/ArgumentChecks.kt.) Keeps the finder below the given top bar: its height becomes the finder's top inset once laid out. */
fun FinderOverlayView.syncOverlayWidth(view: View) {
    view.doOnLayout { setFinderInsets(null, it.height, null, null) }
}
