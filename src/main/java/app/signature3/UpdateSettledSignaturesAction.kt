/*
 * Action carrying a list of settled signatures.
 */
package app.signature3

import com.quarinix.domain.document.objects.SettledSignature
import app.mvi.Action

class UpdateSettledSignaturesAction(val settledSignatures: List<SettledSignature>) : Action
