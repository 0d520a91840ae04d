package app.navigation.signature

import app.mainscreen.MainScreenRoute
import app.navigation.NavKey
import app.events.NavigationResult
import app.util2.MainRouteFactory
import com.quarinix.feature.putsignature.api.dependencies.NavPort
import com.quarinix.feature.signature.api.SignatureRegistry
import com.quarinix.feature.signature.api.SignatureScreenParams
import com.quarinix.feature.viewer.api.ViewerRegistry
import com.quarinix.feature.viewer.api.ViewerScreenParams

/**
 * Implements [NavPort] using type-safe NavKey registrations from
 * [SignatureRegistry] and [ViewerRegistry].
 */
class DocumentNavPort : NavPort {

    /**
     * Every signature route carries the fixed result key "signature", so results for all documents
     * share that one key.
     */
    override fun createSignatureRoute(documentStorageId: String): NavKey =
        SignatureRegistry.route(SignatureScreenParams(documentStorageId = documentStorageId, resultKey = "signature"))

    override fun viewerRoute(documentStorageId: String, pageIndex: Int?): NavKey =
        ViewerRegistry.route(ViewerScreenParams(documentStorageId, pageIndex))

    override fun mainRoute(): NavKey = MainRouteFactory.toNavKey(MainScreenRoute)

    /**
     * Yields null when the result value is not a String instead of throwing a cast error.
     */
    override fun signatureResult(result: NavigationResult): String? =
        result.value as? String
}
