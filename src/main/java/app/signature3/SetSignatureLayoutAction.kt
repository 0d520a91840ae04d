/*
 * Action with a layout that SignatureUpdater kind 0 copies onto signatures.
 */
package app.signature3

import editor.model.PageObjectLayout
import app.mvi.Action

data class SetSignatureLayoutAction(val layout: PageObjectLayout) : Action
