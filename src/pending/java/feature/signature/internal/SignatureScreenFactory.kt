/*
 * On each call, builds the signature screen state from the stored params and returns it as Any.
 */
package feature.signature.internal

import com.quarinix.feature.signature.api.SignatureScreenParams
import com.quarinix.feature.signature.api.signatureScreenState

internal class SignatureScreenFactory(
    private val params: SignatureScreenParams
) : () -> Any {
    override fun invoke(): Any = signatureScreenState(params)
}
