package app.genericdocument.fieldlist

import android.view.View
import androidx.lifecycle.viewModelScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListView
import kotlinx.coroutines.launch
import app.genericdocument.ui.DocumentScanningFinished

/** Action which clears the collected documents. */
private const val ACTION_CLEAR = 0

/** Action which hands the collected documents over as the result. */
private const val ACTION_CONFIRM = 1

/**
 * Click listener for the [GenericDocumentFieldListView] which performs the action based on the inner [action] value:
 * [ACTION_CLEAR] (0) clears the collected documents,
 * [ACTION_CONFIRM] (1) stores the collected documents and hands their ids over as the result,
 * any other value expands or collapses the bottom sheet.
 */
internal class ListClickListener(private val listView: GenericDocumentFieldListView, private val action: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            // Does nothing without a view model. The state is updated after the documents and
            // their set are cleared.
            ACTION_CLEAR -> {
                val viewModel = listView.callbacks
                if (viewModel != null) {
                    val session = viewModel.scanningSession
                    session.documents.clear()
                    session.documentSet = null
                    session.updateState()
                }
            }
            ACTION_CONFIRM -> {
                val viewModel = listView.callbacks
                if (viewModel != null) {
                    // The documents are copied into a list before they are stored, so later changes
                    // to the map do not affect the result.
                    val results = viewModel.scanningSession.documents.values.toList()
                        .map { document -> viewModel.resultRepository.toReference(document).resultId }
                    // send suspends, so it runs in the view model's scope, not on the click
                    // thread.
                    viewModel.viewModelScope.launch { viewModel.navigation.send(DocumentScanningFinished(results)) }
                }
            }
            else -> {
                val behavior = listView.bottomSheetBehavior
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
