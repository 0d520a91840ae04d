package app.genericdocument.fieldlist

import android.view.View
import androidx.lifecycle.viewModelScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListView
import kotlinx.coroutines.launch

/** Action which clears the collected documents. */
private const val ACTION_CLEAR = 0

/** Action which hands the collected documents over as the result. */
private const val ACTION_CONFIRM = 1

/**
 * Click listener for the [GenericDocumentFieldListView] which performs the action based on the inner [action] value:
 * [ACTION_CLEAR] (0) clears the collected documents,
 * [ACTION_CONFIRM] (1) hands the collected documents over as the result,
 * any other value expands or collapses the bottom sheet.
 */
internal class ListClickListener(private val listView: GenericDocumentFieldListView, private val action: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            // Does nothing when a is null. update() runs after every collection is cleared and
            // lastResult is reset.
            ACTION_CLEAR -> {
                val viewModel = listView.a
                if (viewModel != null) {
                    val accumulator = viewModel.documentAccumulator
                    accumulator.recognizedItems.clear()
                    accumulator.documents.clear()
                    accumulator.lastResult = null
                    accumulator.update()
                }
            }
            ACTION_CONFIRM -> {
                val viewModel = listView.a
                if (viewModel != null) {
                    // The documents are copied into a list before conversion, so later changes to
                    // the map do not affect the emitted result.
                    val results = viewModel.documentAccumulator.documents.values.toList()
                        .map { document -> viewModel.documentConverter.convert(document) }
                    // emit suspends, so it runs in the view model's scope, not on the click
                    // thread.
                    viewModel.viewModelScope.launch { viewModel.resultFlow.emit(results) }
                }
            }
            else -> {
                val behavior = listView.c
                // Any state other than expanded, including collapsed or dragging, expands the
                // sheet. Only an expanded sheet collapses.
                behavior.state = if (behavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                    BottomSheetBehavior.STATE_EXPANDED
                } else {
                    BottomSheetBehavior.STATE_COLLAPSED
                }
            }
        }
    }
}
