/*
 * Action carrying new text content and its updated LayoutSize.
 */
package editor.text

import app.mvi.Action
import editor.model.LayoutSize

class UpdateTextAction(val text: String, val updatedSize: LayoutSize) : Action
