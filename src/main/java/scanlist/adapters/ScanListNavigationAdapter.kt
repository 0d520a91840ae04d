/*
 * Turns scan-list navigation requests into Events by building screen params and asking each
 * feature's registry for its route. Nothing is navigated here: the caller dispatches the returned
 * Event. The one composable member renders the sharing sheet from a stream of share actions.
 */
package scanlist.adapters

import kotlinx.coroutines.flow.Flow as j_2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.document.actions.ShareDocumentAction
import kotlinx.coroutines.flow.map

import app.events.Event
import app.events.NavigationController

import com.quarinix.domain.common.PurchaseSource
import com.quarinix.feature.quabetor.api.QuabeTorScreen
import com.quarinix.feature.importfrom.api.ImportFromRegistry
import com.quarinix.feature.importfrom.api.ImportFromScreenParams
import com.quarinix.feature.importfrom.api.ImportFromType
import com.quarinix.feature.paywall.api.PaywallRegistry
import com.quarinix.feature.paywall.api.PaywallScreenParams
import com.quarinix.feature.scanlist.api.dependencies.ScanListNavigationPort
import com.quarinix.feature.scanner.api.ScannerRegistry
import com.quarinix.feature.scanner.api.ScannerScreenParams
import com.quarinix.feature.viewer.api.ViewerRegistry
import com.quarinix.feature.viewer.api.ViewerScreenParams

class ScanListNavigationAdapter : ScanListNavigationPort {
    override fun openDocumentRoute(documentId: String): Event {
        return ViewerRegistry.route(
            ViewerScreenParams(
                documentId = documentId,
            ),
        )
    }

    /**
     * Both import routes use ImportFromRegistry and differ only in the ImportFromType they pass.
     */
    override fun openImportFilesRoute(): Event {
        return ImportFromRegistry.route(
            ImportFromScreenParams(
                importFromType = ImportFromType.FromFiles,
            ),
        )
    }

    override fun openImportFromGalleryRoute(): Event {
        return ImportFromRegistry.route(
            ImportFromScreenParams(
                importFromType = ImportFromType.FromGallery,
            ),
        )
    }

    /**
     * The purchase source is fixed to FourthDocument for every caller, and resultKey is passed
     * through unchanged.
     */
    override fun openPaywallRoute(resultKey: String): Event {
        return PaywallRegistry.route(
            PaywallScreenParams(
                resultKey = resultKey,
                source = PurchaseSource.FourthDocument,
            ),
        )
    }

    /**
     * Opens the scanner with the viewer as target screen.
     */
    override fun openScannerRoute(): Event {
        return ScannerRegistry.route(
            ScannerScreenParams(
                targetScreen = ScannerScreenParams.TargetScreen.Viewer,
            ),
        )
    }

    /**
     * remember keyed on shareEvents keeps one mapped flow across recompositions and rebuilds it
     * only when a different flow instance is passed. Each element is cast to ShareDocumentAction,
     * so any other element type throws ClassCastException when the flow is collected.
     */
    @Composable
    override fun sharingScreen(
        shareEvents: j_2<*>,
        navigationController: NavigationController,
    ) {
        // The list's menu sends ShareDocumentAction; the sheet takes the ids of the documents to share.
        QuabeTorScreen(
            shareEvents = remember(shareEvents) { shareEvents.map { (it as ShareDocumentAction).document.id } },
            navigationController = navigationController,
        )
    }
}
