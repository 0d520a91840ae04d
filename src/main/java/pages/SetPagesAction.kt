package pages

import app.mvi.Action
import com.quarinix.domain.document.page.LayeredPage as PageState

/**
 * Plain class, so two instances compare by identity, unlike the data-class actions.
 */
class SetPagesAction(val pages: List<PageState>) : Action
