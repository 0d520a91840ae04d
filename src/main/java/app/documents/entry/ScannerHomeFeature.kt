/*
 * Maps home-screen actions to screen navigation. Camera, files and gallery actions each record an
 * add-document tap along with the fast-actions visibility. Each then emits a route through the
 * navigation emitter and yields NAVIGATED_TO_CREATION. A start-screen action opens the scanner
 * only when the stored start screen is the camera and the creation-condition gateway allows a new
 * document. A privacy action opens a web view titled with a localized string. The last two
 * branches yield no action of their own and end in ignoreElements.
 */
package app.documents.entry

import android.content.Context
import com.quarinix.scanner.R
import app.support.AnalyticsAction as AddDocumentPlacement
import app.support.PermissionType as AddDocumentSource
import app.mvi.Action as ActionEvent
import app.events.EventEmitter
import df.doAction as ignoreElements
import gateway.CreateDocumentConditionGateway
import app.gateways.FastActionsVisibilityGateway
import app.mvi.Epic
import preference.AppPreferences
import prefs.requireTypedPreference
import app.support.trackTapAddDocument
import com.quarinix.domain.common.Settings
import com.quarinix.domain.common.StartScreenSetting
import com.quarinix.feature.importfrom.api.ImportFromRegistry
import com.quarinix.feature.importfrom.api.ImportFromScreenParams
import com.quarinix.feature.importfrom.api.ImportFromType
import com.quarinix.feature.scanner.api.ScannerRegistry
import com.quarinix.feature.scanner.api.ScannerScreenParams
import com.quarinix.feature.webview.api.WebViewRegistry
import com.quarinix.feature.webview.api.WebViewScreenParams
import com.quarinix.multiplatform.common.storage.api.entity.payloadOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import state.CameraState
import state.DocumentEvent
import state.FilesState
import state.GalleryState
import state.PrivacyState
import state.StartScreenState
import state.MainState as DocumentState

/**
 * context is used only to read the privacy page title from resources.
 */
class ScannerHomeFeature(
    private val context: Context,
    private val navigationDispatcher: EventEmitter,
    private val preferenceGateway: AppPreferences,
    private val createDocumentConditionGateway: CreateDocumentConditionGateway,
    private val fastActionsVisibilityGateway: FastActionsVisibilityGateway,
) : Epic<DocumentState, ActionEvent> {

    /**
     * The five branches are merged, so each action type is handled on its own, concurrently with
     * the others.
     */
    override fun act(states: Flow<DocumentState>, actions: Flow<ActionEvent>): Flow<ActionEvent> =
        merge(
            actions.filterIsInstance<CameraState>()
                .map {
                    // Tracking runs before the route is emitted, so the tap is recorded first. The
                    // placement is FLOATING_BUTTON in all three add-document branches.
                    trackTapAddDocument(
                        AddDocumentSource.CAMERA,
                        AddDocumentPlacement.FLOATING_BUTTON,
                        fastActionsVisibilityGateway.isVisible(),
                    )
                    // These scanner params match the ones the start-screen branch uses.
                    val route = ScannerRegistry.route(
                        ScannerScreenParams(
                            clearPreviousDocument = true,
                            targetScreen = ScannerScreenParams.TargetScreen.Viewer,
                        ),
                    )
                    navigationDispatcher.emit(route)
                    // The map's return value is the action this branch emits once navigation has
                    // been requested.
                    DocumentEvent.NAVIGATED_TO_CREATION
                },
            actions.filterIsInstance<FilesState>()
                .map {
                    trackTapAddDocument(
                        AddDocumentSource.FILES,
                        AddDocumentPlacement.FLOATING_BUTTON,
                        fastActionsVisibilityGateway.isVisible(),
                    )
                    // The files and gallery branches differ only in ImportFromType and in the
                    // tracked source.
                    val route = ImportFromRegistry.route(
                        ImportFromScreenParams(ImportFromType.FromFiles),
                    )
                    navigationDispatcher.emit(route)
                    DocumentEvent.NAVIGATED_TO_CREATION
                },
            actions.filterIsInstance<GalleryState>()
                .map {
                    trackTapAddDocument(
                        AddDocumentSource.GALLERY,
                        AddDocumentPlacement.FLOATING_BUTTON,
                        fastActionsVisibilityGateway.isVisible(),
                    )
                    val route = ImportFromRegistry.route(
                        ImportFromScreenParams(ImportFromType.FromGallery),
                    )
                    navigationDispatcher.emit(route)
                    DocumentEvent.NAVIGATED_TO_CREATION
                },
            actions.filterIsInstance<StartScreenState>()
                .onEach {
                    // Any setting other than CAMERA ends handling of this action with no
                    // navigation.
                    val startScreen = preferenceGateway.requireTypedPreference(Settings.startScreen).getValue()

                    if (startScreen != StartScreenSetting.CAMERA)
                        return@onEach

                    // A result without a payload counts as false, so scanning starts only on an
                    // explicit true. Unlike PaywallFeature, a refusal here opens no paywall.
                    val canStartScanning =
                        createDocumentConditionGateway.canCreateDocument().payloadOrNull ?: false

                    if (!canStartScanning)
                        return@onEach
                    // Unlike the camera branch, this path records no tap and emits no
                    // NAVIGATED_TO_CREATION.
                    val route = ScannerRegistry.route(
                        ScannerScreenParams(
                            clearPreviousDocument = true,
                            targetScreen = ScannerScreenParams.TargetScreen.Viewer
                        ),
                    )
                    navigationDispatcher.emit(route)
                }
                .ignoreElements(),
            actions.filterIsInstance<PrivacyState>()
                .onEach {
                    // The title is resolved through context on each action, so it uses the
                    // resources current at that moment.
                    val route = WebViewRegistry.route(
                        WebViewScreenParams(
                            "https://app.example/privacy/",
                            context.getString(R.string.settings_privacy_policy),
                        ),
                    )
                    navigationDispatcher.emit(route)
                }
                .ignoreElements(),
        )
}
