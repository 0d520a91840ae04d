package preview

import com.quarinix.domain.document.page.LayeredPage
import app.mvi.Action

/**
 * Pages are typed as PreviewState.pages, so they can be parcelled.
 */
data class UpdatePageList(val pages: List<LayeredPage>) : Action
