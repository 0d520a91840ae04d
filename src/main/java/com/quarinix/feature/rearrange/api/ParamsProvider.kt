package com.quarinix.feature.rearrange.api

import app.mvi.Action
import document.PageSelectionEvent

/**
 * The action a new rearrange screen starts with (when no saved state is restored): its page in
 * view. [kind] 1 is the rearrange screen's.
 */
class ParamsProvider(private val params: RearrangeScreenParams, private val kind: Int) : () -> Action {
    override fun invoke(): Action = PageSelectionEvent(params.pageIndex)
}
