package app.settings2

import app.mvi.Action

/** Opens the start screen sheet with the stored start screen. */
object OpenStartScreenSheetAction : Action
