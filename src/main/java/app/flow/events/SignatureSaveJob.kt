/*
 * Handles one save action by storing its color, width and path through the middleware's gateway
 * and passing the result through reportError. On success it sends the back destination, then
 * either emits the new signature id on resultDispatcher or navigates to the document editor route
 * for it, and logs the creation.
 */
package app.flow.events

import app.analytics.EventLogger
import app.events.send
import app.events.BackDestination as SignatureStorageRoot
import app.signature.SaveSignatureAction
import com.quarinix.multiplatform.common.storage.api.entity.getPayloadOrThrow
import com.quarinix.multiplatform.common.storage.api.entity.isSuccess
import com.quarinix.multiplatform.common.storage.api.entity.reportError

class SignatureSaveJob(val handler: SignatureMiddleware) : suspend (SaveSignatureAction) -> Unit {

    override suspend fun invoke(action: SaveSignatureAction) {

        val signatureResult =
            handler.signatureGateway.saveSignature(
                action.color,
                action.width,
                action.path
            ).reportError()

        // A failed result returns here, so no navigation, result or log event follows.
        if (!signatureResult.isSuccess) return

        handler.navigationDispatcher.send(SignatureStorageRoot)
        // With a resultCode the id goes to resultDispatcher; without one the editor route is built
        // from the id, documentId and pageIndex.
        if (handler.params.resultCode != null) {
            handler.resultDispatcher.emit(
                signatureResult.getPayloadOrThrow().id
            )
        } else {
            handler.navigationDispatcher.send(
                handler.navPort.documentEditorRoute(
                    signatureResult.getPayloadOrThrow().id,
                    handler.params.documentId,
                    handler.params.pageIndex
                )
            )
        }
        EventLogger.logEvent("Signature created")
    }
}
