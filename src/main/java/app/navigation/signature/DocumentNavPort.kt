/*
 * Adapts the put-signature feature's navigation port to concrete routes. Each route method wraps
 * feature parameters in a registry's route function to get a NavKey, and signatureResult reads
 * back the value a finished screen returned.
 */
package app.navigation.signature

import app.events.Event as NavKey
import app.mainscreen.MainScreenRegistry as MainScreenRoute
import app.events.NavigationResult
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
     * Passes the storage id as the signature screen's documentId, with the result code fixed to
     * "signature".
     */
    override fun createSignatureRoute(documentStorageId: String): NavKey =
        SignatureRegistry.route(SignatureScreenParams(documentId = documentStorageId, resultCode = "signature"))

    override fun viewerRoute(documentStorageId: String, pageIndex: Int?): NavKey =
        ViewerRegistry.route(ViewerScreenParams(documentStorageId, pageIndex))

    override fun mainRoute(): NavKey = MainScreenRoute.route(Unit)

    /**
     * Gives the result value only when it is a String; any other type, or null, gives null.
     */
    override fun signatureResult(result: NavigationResult): String? =
        result.value as? String
}
