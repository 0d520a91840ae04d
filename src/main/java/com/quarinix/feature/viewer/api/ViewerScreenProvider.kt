package com.quarinix.feature.viewer.api

import app.mvi.Action
import app.viewer.ViewerAction

/** The action a new viewer starts with (when no saved state is restored): opened on its page. */
class ViewerScreenProvider(private val params: ViewerScreenParams) : () -> Action {
    override fun invoke(): Action = ViewerAction.Opened(params.pageIndex ?: 0)
}
