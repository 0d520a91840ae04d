package com.quarinix.feature.puttext.api

import app.mvi.Action
import document.PageSelectionEvent

/**
 * The action a new put-text screen starts with: select the page it was opened on. [kind] 1 is the
 * put-text screen's, as the view model passes it.
 */
class PutTextScreenProvider(
    val params: PutTextScreenParams,
    val kind: Int,
) : () -> Action {
    override fun invoke(): Action = PageSelectionEvent(params.initialPage)
}
