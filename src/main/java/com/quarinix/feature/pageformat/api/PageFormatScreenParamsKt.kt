package com.quarinix.feature.pageformat.api

import app.mvi.Action
import document.PageSelectionEvent

/** The action a new page-format screen starts with: select the page it was opened on. */
fun PageFormatScreenParams.createScreenState(): Action = PageSelectionEvent(initialPage)
