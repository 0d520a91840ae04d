/*
 * Action carrying a single text id string.
 */
package editor.text

import app.mvi.Action

class TextIdAction(val id: String) : Action
