package app.pagestate

import app.mvi.Action

/**
 * Sharing the recognized text failed (nothing could be prepared or no app took it).
 */
data object ShareFailed : Action
