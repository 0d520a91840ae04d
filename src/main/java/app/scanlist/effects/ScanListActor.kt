/*
 * Turns four document actions into analytics events and navigation. A DocumentMenuAction logs a
 * tap, emits the route for that document and reports the document as opened. ShowGridAction,
 * ZoomInAction and ZoomOutAction each track an add-document tap for camera, files or gallery, then
 * emit the scanner, file-import or gallery-import route. The four streams run side by side in one
 * merge. Only the document-menu stream is moved onto the io dispatcher.
 */
package app.scanlist.effects

import app.support.AnalyticsAction
import app.analytics.EventLogger
import app.support.PermissionType
import app.document.actions.DocumentMenuAction
import app.document.actions.ShowGridAction
import app.document.actions.ZoomInAction
import app.document.actions.ZoomOutAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import app.events.EventEmitter
import app.flow6.Constants
import app.mvi.Epic
import app.support.trackTapAddDocument
import app.util2.trackEvent
import com.quarinix.domain.document.DocumentAnalyticGateway
import com.quarinix.feature.scanlist.api.dependencies.ScanListNavigationPort
import df.doAction

internal class ScanListActor(
    private val navPort: ScanListNavigationPort,
    private val navigationDispatcher: EventEmitter,
    private val documentAnalyticGateway: DocumentAnalyticGateway,
    private val dispatchers: Constants
) : Epic<Any?, Any?> {

    override fun act(states: Flow<Any?>, actions: Flow<Any?>): Flow<Any?> {
        return merge(
            actions.ofType<DocumentMenuAction>().map {
                EventLogger.trackEvent(
                    "Tap view document",
                    mapOf()
                )
                // The route and the opened report use the same document id. The route is emitted
                // before the report is sent.
                navigationDispatcher.emit(navPort.openDocumentRoute(documentId = it.document.id))
                documentAnalyticGateway.sendOpened(it.document.id)
            }
                .flowOn(dispatchers.io)
                .doAction(),
            actions.ofType<ShowGridAction>().map {
                // The paywall actor emits ShowGridAction when a scan request passes its check, so
                // here it opens the scanner rather than changing any layout.
                trackTapAddDocument(PermissionType.CAMERA, AnalyticsAction.FAST_ACTIONS, true)
                navigationDispatcher.emit(
                    navPort.openScannerRoute()
                )
            }.doAction(),
            actions.ofType<ZoomInAction>().map {
                // The ZoomInAction and ZoomOutAction streams follow the same pattern. Only the
                // permission type and the route differ.
                trackTapAddDocument(PermissionType.FILES, AnalyticsAction.FAST_ACTIONS, true)
                navigationDispatcher.emit(
                    navPort.openImportFilesRoute()
                )
            }.doAction(),
            actions.ofType<ZoomOutAction>().map {
                trackTapAddDocument(PermissionType.GALLERY, AnalyticsAction.FAST_ACTIONS, true)
                navigationDispatcher.emit(
                    navPort.openImportFromGalleryRoute()
                )
            }.doAction()
        )
    }

}
