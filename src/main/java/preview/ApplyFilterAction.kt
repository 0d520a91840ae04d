/*
 * Action asking to apply a page filter, optionally to all pages.
 */
package preview

import app.mvi.Action
import com.quarinix.domain.document.page.PageFilter

data class ApplyFilterAction(
    val filter: PageFilter,
    val applyToAll: Boolean
) : Action
