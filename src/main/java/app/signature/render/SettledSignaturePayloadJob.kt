/*
 * Fetches the stored signature path of a SettledSignature model; both the cast and
 * getPayloadOrThrow can throw, and the calling fetcher's runCatching turns either into a load
 * failure.
 */
package app.signature.render

import com.quarinix.domain.document.objects.SettledSignature
import com.quarinix.domain.document.objects.SignaturePath
import com.quarinix.multiplatform.common.storage.api.entity.getPayloadOrThrow

internal suspend fun loadSettledSignaturePayload(fetcher: SignatureDataFetcher): SignaturePath {
    val settledSignature = fetcher.model as SettledSignature
    return fetcher.signatureGateway.getSignaturePath(settledSignature.signature.id).getPayloadOrThrow()
}
