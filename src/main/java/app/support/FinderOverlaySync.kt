package app.support

import android.view.View
import androidx.core.view.doOnLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.gallero.sdk.ui.camera.FinderOverlayView

/** (Cut from the pending app/support/ArgumentChecks.kt.) Keeps the finder below the given top bar: its height becomes the finder's top inset once laid out. */
fun FinderOverlayView.syncOverlayWidth(view: View) {
    view.doOnLayout { setFinderInsets(null, it.height, null, null) }
}

/**
 * (Cut from the pending app/support/ArgumentChecks.kt.) Keeps the finder above the given view once
 * laid out: a bottom sheet's peek height (all of it when it fits its content), else its height,
 * becomes the finder's bottom inset.
 */
fun FinderOverlayView.syncOverlayHeight(view: View) {
    view.doOnLayout {
        val behavior = (it.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior
        val inset = if (behavior is BottomSheetBehavior<*>) behavior.peekHeight else it.height
        setFinderInsets(null, null, null, inset)
    }
}
