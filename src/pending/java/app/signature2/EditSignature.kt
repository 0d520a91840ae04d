/*
 * Control action carrying the placed signature being edited; it selects the edit panel.
 */
package app.signature2

import app.util2.ControlAction
import com.quarinix.domain.document.objects.SettledSignature

data class EditSignature(val settledSignature: SettledSignature) : ControlAction()
