/*
 * Fetches the stored path of a Signature model by its id; a wrong model type or a missing payload
 * throws, which surfaces as a failed Glide load.
 */
package app.signature.render

import com.quarinix.domain.document.objects.Signature
import com.quarinix.domain.document.objects.SignaturePath
import com.quarinix.multiplatform.common.storage.api.entity.getPayloadOrThrow

internal suspend fun loadSignaturePayload(fetcher: SignatureDataFetcher): SignaturePath {
    val signature = fetcher.model as Signature
    return fetcher.signatureGateway.getSignaturePath(signature.id).getPayloadOrThrow()
}
