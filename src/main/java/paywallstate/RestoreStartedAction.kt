package paywallstate

import app.mvi.Action

/**
 * Restore purchases was tapped: a restore runs.
 */
internal data object RestoreStartedAction : Action
