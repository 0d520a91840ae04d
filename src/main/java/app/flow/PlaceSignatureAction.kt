package app.flow

import app.analytics.EventLogger
import app.signature3.EditSignatureAction as ActivateSettledSignatureAction
import app.signature3.MoveSignatureAction
import app.signature3.PutSignature
import app.signature3.PutSignatureState
import app.signature3.SelectSettledSignatureAction
import com.quarinix.domain.document.objects.SettledSignature
import editor.model.LayoutSize
import editor.model.PageObjectLayout
import kotlinx.coroutines.flow.FlowCollector
import java.util.UUID

/**
 * Places the signature chosen in the "put signature" control state at the tapped position,
 * then selects the new settled signature.
 */
internal suspend fun FlowCollector<Any>.placeSignature(input: Pair<MoveSignatureAction, PutSignatureState>) {
    val editSignatureAction = input.first
    val putSignatureState = input.second
    val controlState = putSignatureState.controlState
    // Only the PutSignature control state names a signature to place. Any other state ends the
    // flow without emitting anything.
    if (controlState !is PutSignature) {
        return
    }
    // An id missing from the signature list also ends the flow without emitting anything.
    val signature = putSignatureState.signatures.firstOrNull { it.id == controlState.signatureId } ?: return
    // Placed signatures get a fixed relative height; the width follows the signature's aspect ratio.
    val widgetWidth = signature.width / signature.height * 0.12f
    val newWidget = SettledSignature(
        UUID.randomUUID().toString(),
        editSignatureAction.pageId,
        signature,
        PageObjectLayout(editSignatureAction.position, LayoutSize(widgetWidth, 0.12f), 0.0f),
        signature.color,
        signature.strokeWidth,
    )
    // The widget is selected first; activation then refers to it only by id.
    emit(SelectSettledSignatureAction(newWidget))
    emit(ActivateSettledSignatureAction(newWidget.id))
    EventLogger.track("Signature placed on document", emptyList())
}
