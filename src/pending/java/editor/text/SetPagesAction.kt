package editor.text

import app.mvi.Action

/**
 * Action carrying a full list of page states; equality is identity.
 */
class SetPagesAction(val pages: List<PageState>) : Action
