/*
 * Looks up the signature at index in the current list and asks the gateway to delete it by its id.
 */
package app.menu

import androidx.compose.runtime.MutableState
import com.quarinix.domain.document.objects.Signature
import com.quarinix.domain.document.objects.SignatureGateway

suspend fun DeleteSignatureAction(gateway: SignatureGateway, index: Int, signatures: MutableState<List<Signature>>) {
    gateway.deleteSignature(signatures.value[index].id, false)
}
