package app.pageformat2

import app.action.ProcessingFailedAction
import app.mvi.Action

/** Save the chosen formats and layouts and go back. */
data object Commit : Action

/** Go back without saving: the screen's system back dispatches ProcessingFailedAction. */
val Cancel: Action = ProcessingFailedAction.INSTANCE
