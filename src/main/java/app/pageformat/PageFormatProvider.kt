/*
 * Supplies a starting state on demand, chosen by kind: 0 yields a new DefaultSignatureState, any
 * other value the state built from the page-format params.
 */
package app.pageformat

import signatureinteraction.DefaultSignatureState as SignatureScreen
import com.quarinix.feature.pageformat.api.PageFormatScreenParams
import com.quarinix.feature.pageformat.api.createScreenState

class PageFormatProvider(
    val params: PageFormatScreenParams,
    val kind: Int,
) : () -> Any {
    override fun invoke(): Any =
        when (kind) {
            0 ->
                SignatureScreen()

            else ->
                params.createScreenState()
        }
}
