package app.barcode

import android.transition.Fade
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeListView
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListView

/**
 * Only BatchBarcodeListView and GenericDocumentFieldListView react to state changes; any other
 * parent is ignored.
 */
internal class BottomSheetCallback(private val parent: Any) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // No operation required;
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (parent) {
            is BatchBarcodeListView -> {
                when (newState) {
                    STATE_EXPANDED -> {
                        parent.viewModel.sheetExpanded = true
                    }
                    // Hidden and collapsed both count as not expanded; dragging and settling leave
                    // the flag unchanged.
                    STATE_HIDDEN, STATE_COLLAPSED -> {
                        parent.viewModel.sheetExpanded = false
                    }
                }
            }
            // WAITS: the generic document list's faded view and its bottomSheetOpened callback are in
            // no file.
            // is GenericDocumentFieldListView -> {
            //     when (newState) {
            //         STATE_EXPANDED -> {
            //             beginFadeTransition()
            //             parent.binding.f.isVisible = true
            //             parent.a?.bottomSheetOpened(true)
            //         }
            //         else -> {
            //             // Every non-expanded state fades the view out, but only collapsed or
            //             // hidden report the sheet as closed.
            //             beginFadeTransition()
            //             // isInvisible keeps the view's space in layout, so siblings do not shift.
            //             parent.binding.f.isInvisible = true
            //             if (newState == STATE_COLLAPSED || newState == STATE_HIDDEN) {
            //                 parent.a?.bottomSheetOpened(false)
            //             }
            //         }
            //     }
            // }
        }
    }

    private fun beginFadeTransition() {
        // A 100 ms fade; only the GenericDocumentFieldListView parent gets a transition.
        val transition = Fade().apply { duration = 100 }
        when (parent) {
            // WAITS: with the generic document list's branch above.
            // is GenericDocumentFieldListView -> TransitionManager.beginDelayedTransition(parent.binding.f.parent as ViewGroup, transition)
        }
    }
}
