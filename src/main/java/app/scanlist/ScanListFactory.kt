/*
 * Builds a value by kind: kind 0 gives a NoOpDocumentAction, and any other kind wraps the params
 * as Koin parameters.
 */
package app.scanlist

import app.document.actions.NoOpDocumentAction
import com.quarinix.feature.scanlist.api.ScanListScreenParams
import org.koin.core.parameter.parametersOf as createScopeParameters

class ScanListFactory(
    private val params: ScanListScreenParams,
    private val kind: Int,
) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> NoOpDocumentAction()
        else -> createScopeParameters(params)
    }
}
