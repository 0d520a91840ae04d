package app.navigation.signature

import app.events.Event
import com.quarinix.feature.putsignature.api.PutSignatureRegistry
import com.quarinix.feature.putsignature.api.PutSignatureScreenParams
import com.quarinix.feature.signature.api.dependencies.NavPort

/**
 * The signature screen's way on: a new signature drawn from the viewer is placed on the document.
 */
class SignatureNavAdapter : NavPort {
    override fun documentEditorRoute(signatureId: String, documentStorageId: String, pageIndex: Int?): Event =
        PutSignatureRegistry.route(PutSignatureScreenParams(documentStorageId, pageIndex, signatureId, null, null))
}
