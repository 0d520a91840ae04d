/*
 * Action carrying one settled signature to select.
 */
package app.signature3

import com.quarinix.domain.document.objects.SettledSignature
import app.mvi.Action

class SelectSettledSignatureAction(val settledSignature: SettledSignature) : Action
