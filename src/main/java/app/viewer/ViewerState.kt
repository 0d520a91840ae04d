/*
 * Viewer screen state holding the document name, the pages with their ratios, scroll and delete
 * state, and bottom-sheet visibility. Parcelize makes it Parcelable so it can be written to a
 * Bundle.
 */
package app.viewer

import android.os.Parcelable
import com.quarinix.domain.document.page.LayeredPage as PageEntity
import document.DocumentNameState
import document.ScrollState
import document.SimpleDeleteState
import kotlinx.parcelize.Parcelize

@Parcelize
data class ViewerState(
    val documentNameState: DocumentNameState,
    val pages: List<PageEntity>,
    val pageRatios: Map<String, Float>,
    val scrollState: ScrollState,
    val deleteState: SimpleDeleteState,
    val hasMenuBottomSheet: Boolean,
) : Parcelable
