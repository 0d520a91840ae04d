package dialogs

import app.mvi.Action

/** Closes the open bottom sheet (theme or start screen). */
object ClosePopup : Action
