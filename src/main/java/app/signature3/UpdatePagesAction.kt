/*
 * Action carrying a list of layered pages, imported as PageItem.
 */
package app.signature3

import app.mvi.Action
import com.quarinix.domain.document.page.LayeredPage as PageItem

class UpdatePagesAction(
    val pages: List<PageItem>,
) : Action
