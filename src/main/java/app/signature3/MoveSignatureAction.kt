/*
 * Action carrying a page id and a layout position for moving a signature.
 */
package app.signature3

import editor.model.LayoutPosition
import app.mvi.Action

class MoveSignatureAction(val pageId: String, signatureId: String, val position: LayoutPosition) : Action
