/*
 * Builds the objects for several screens (rearrange, scan list, scanner, settings, signature) as
 * one Koin definition function, with the integer kind fixed at construction choosing which object
 * invoke returns. Every constructor argument comes from the given Scope by class, with no
 * qualifier. The store kinds (4, 13, 21 and the else branch) create a fresh initial state inside
 * an ExecutionScope and attach one EpicMiddleware. Their epics are resolved from the same scope,
 * so those stores can only be built if definitions for their epic classes, such as those made by
 * the other kinds here, are registered.
 */
package app.di4

import android.content.Context
import androidx.lifecycle.d0_2
import app.camera2.ComposedAction
import app.camera2.ScannerState
import app.cyravio.NavigationFlow
import app.cyravio.SettingsEffects
import app.cyravio.SubscriptionSettingsEffects
import app.cyravio.SupportChatEffects
import app.cyravio.ThemeSettingsEffects
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.document.DocumentRepository
import app.document.actions.ScanListFlow
import app.document.actions.ScanListState
import app.events.EventEmitter
import app.execution.ExecutionScope
import app.flow.events.SignatureMiddleware
import app.flow6.Constants
import app.mvi.Epic
import app.mvi.EpicMiddleware
import app.resource.ResourceProvider
import rearrange.flow.RearrangeEpicHub
import rearrange.flow.RearrangeSideEffects
import app.scanlist.ScanListViewModel
import app.scanlist.effects.FastActionsActor
import app.scanlist.effects.ItemMenuEpic
import app.scanlist.effects.MigrationEpic
import app.scanlist.effects.ScanListActor
import app.scanlist.effects.ScanListPaywallActor
import app.scanlist.effects.ScanListPreferencesActor
import app.scanlist.ui.ContextHolder
import app.scanner.ui.ScannerContextHolder
import app.scanner.viewmodel.ScannerViewModel
import app.settings.DateFormatHolder
import app.settings3.SettingsViewModel
import app.settings2.SettingsFlow
import app.settings2.SettingsState
import app.signature.SignatureState
import app.signature.SignatureStore
import app.store.StoreFunction
import app.support.createEpic
import preference.AppPreferences
import document.SimpleDeleteState
import editor.model.SignatureColor
import feature.signature.internal.SignatureViewModel
import scanner.CameraSettingsActor
import scanner.DocumentActor
import scanner.ScannerActor
import scanner.ScannerMiddleware
import com.quarinix.domain.common.AccentThemeSetting
import com.quarinix.domain.common.DocumentSortingType
import com.quarinix.domain.common.StartScreenSetting
import com.quarinix.domain.common.ThemeSetting
import com.quarinix.domain.document.DocumentAnalyticGateway
import com.quarinix.domain.document.DocumentContentGatewayFactory
import com.quarinix.domain.document.DocumentStorageGateway
import com.quarinix.domain.document.EditedDocumentContentGateway
import com.quarinix.domain.document.EditedDocumentGateway
import com.quarinix.domain.document.objects.SettledSignatureGateway
import com.quarinix.domain.document.objects.IxriDexGateway
import com.quarinix.domain.document.page.PageGateway
import com.quarinix.domain.document.shipping.DocumentImportGateway
import com.quarinix.feature.rearrange.api.RearrangeScreenParams
import com.quarinix.feature.rearrange.api.dependencies.RearrangeNavPort
import com.quarinix.feature.scanlist.api.ScanListScreenParams
import com.quarinix.feature.scanlist.api.dependencies.CanCreateDocumentPort
import com.quarinix.feature.scanlist.api.dependencies.FastActionsVisibilityPort
import com.quarinix.feature.scanlist.api.dependencies.MigrationPort
import com.quarinix.feature.scanlist.api.dependencies.ScanListNavigationPort
import com.quarinix.feature.scanner.api.ScannerScreenParams
import com.quarinix.feature.scanner.api.dependencies.ScannerNavigationPort
import com.quarinix.feature.settings.api.SettingsScreenParams
import com.quarinix.feature.settings.api.dependencies.AppInfoPort
import com.quarinix.feature.settings.api.dependencies.ChatPort
import com.quarinix.feature.settings.api.dependencies.DebugMenuPort
import com.quarinix.feature.settings.api.dependencies.SettingsNavigationPort
import com.quarinix.feature.settings.api.dependencies.SettingsSubsInfoPort
import com.quarinix.feature.signature.api.SignatureScreenParams
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus

// Each kind selects one dependency definition resolved from the scope.
internal class FeatureDefinitionFactory(
    private val kind: Int,
) : (Scope, ParametersHolder) -> Any {

    /**
     * Each call builds a new object from scratch. Each scope.get with a null qualifier asks for
     * the default definition of that class, and Koin throws if none is registered, so a missing
     * dependency fails at construction rather than later.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        // Kotlin allows the named ixriDexGateway argument among positional ones only because it
        // sits in its own parameter position. Moving it, or reordering the positional arguments
        // around it, stops the call from compiling.
        0 -> RearrangeEpicHub(
            scope.get(RearrangeScreenParams::class, null),
            scope.get(DocumentContentGatewayFactory::class, null),
            scope.get(SettledSignatureGateway::class, null),
            ixriDexGateway = scope.get(IxriDexGateway::class, null),
            scope.get(Constants::class, null),
            scope.get(DocumentStorageGateway::class, null),
        )

        // Resolves the same RearrangeScreenParams class as kind 0, so both rearrange objects read
        // whatever params instance the scope holds.
        1 -> RearrangeSideEffects(
            scope.get(RearrangeScreenParams::class, null),
            editedDocumentGateway = scope.get(EditedDocumentGateway::class, null),
            documentImportGateway = scope.get(DocumentImportGateway::class, null),
            scope.get(EventEmitter::class, null),
            scope.get(RearrangeNavPort::class, null),
            scope.get(Constants::class, null),
        )

        // This actor needs only AppPreferences. Kind 4 resolves it again as its sortingEpic.
        2 -> ScanListPreferencesActor(
            scope.get(AppPreferences::class, null),
        )

        // Pairs the scan list params with the d0_2 instance from the scope.
        3 -> ScanListViewModel(
            scope.get(ScanListScreenParams::class, null),
            savedStateHandle = scope.get(d0_2::class, null),
        )

        // Each epic is resolved into a local before ScanListFlow is constructed. A missing
        // definition therefore throws before any store exists.
        4 -> {
            // The classes resolved in this block are the ones built by kinds 10, 8, 7, 11, 2 and
            // 9. The EventEmitter is not an epic itself and is wrapped by createEpic.
            val navigationEpic: ScanListActor = scope.get(ScanListActor::class, null)
            val navigationDispatcher: EventEmitter = scope.get(EventEmitter::class, null)
            val itemMenuEpic: ItemMenuEpic = scope.get(ItemMenuEpic::class, null)
            val checkSubscriptionEpic: ScanListPaywallActor = scope.get(ScanListPaywallActor::class, null)
            val setFastActionsEpic: FastActionsActor = scope.get(FastActionsActor::class, null)
            val sortingEpic: ScanListPreferencesActor = scope.get(ScanListPreferencesActor::class, null)
            val migrationEpic: MigrationEpic = scope.get(MigrationEpic::class, null)
            // The store starts from a state with sorting DocumentSortingType.DateOpened, every
            // boolean false and every nullable field null. The epic list order (migration first)
            // differs from the order the locals were resolved in.
            ScanListFlow(
                ExecutionScope(
                    ScanListState(null, null, null, false, DocumentSortingType.DateOpened, false, false, false, null),
                ),
                StoreFunction(13),
                listOf(
                    EpicMiddleware(
                        listOf<Epic<*, *>>(
                            migrationEpic,
                            navigationEpic,
                            createEpic(navigationDispatcher),
                            itemMenuEpic,
                            checkSubscriptionEpic,
                            setFastActionsEpic,
                            sortingEpic,
                        ),
                    ),
                ),
            )
        }

        // Takes the same storage, content factory, signature and IxriDex gateways as kind 0, but
        // not the screen params. It also takes a PageGateway.
        5 -> DocumentRepository(
            scope.get(DocumentStorageGateway::class, null),
            scope.get(DocumentContentGatewayFactory::class, null),
            scope.get(PageGateway::class, null),
            scope.get(Constants::class, null),
            scope.get(SettledSignatureGateway::class, null),
            scope.get(IxriDexGateway::class, null),
        )

        // Holds the Context resolved from the scope, which is whatever Context definition the
        // scope provides.
        6 -> ContextHolder(
            context = scope.get(Context::class, null),
        )

        // Needs the emitter plus both the navigation port and the document-creation port.
        7 -> ScanListPaywallActor(
            scope.get(EventEmitter::class, null),
            scope.get(ScanListNavigationPort::class, null),
            scope.get(CanCreateDocumentPort::class, null),
        )

        // Mixes named and positional arguments, so the positional Constants argument must remain
        // the third parameter.
        8 -> ItemMenuEpic(
            contentGatewayFactory = scope.get(DocumentContentGatewayFactory::class, null),
            storageGateway = scope.get(DocumentStorageGateway::class, null),
            scope.get(Constants::class, null),
        )

        // Depends only on MigrationPort. It is the first epic in kind 4's list.
        9 -> MigrationEpic(
            scope.get(MigrationPort::class, null),
        )

        // Built here and requested by kind 4 under the local name navigationEpic.
        10 -> ScanListActor(
            scope.get(ScanListNavigationPort::class, null),
            scope.get(EventEmitter::class, null),
            scope.get(DocumentAnalyticGateway::class, null),
            scope.get(Constants::class, null),
        )

        // Reads only FastActionsVisibilityPort.
        11 -> FastActionsActor(
            scope.get(FastActionsVisibilityPort::class, null),
        )

        // Built like kinds 3, 20 and 28: the screen's params class plus the d0_2 instance.
        12 -> ScannerViewModel(
            scope.get(ScannerScreenParams::class, null),
            savedStateHandle = scope.get(d0_2::class, null),
        )

        // The epics here are the classes built by kinds 15, 17, 18 and 19, resolved inline while
        // the list is being built.
        13 -> {
            // The scanner starts with its first two flags true, the rest of its booleans false,
            // flash disabled, detection status DocumentDetectionStatus.OK, the integer field at 0
            // and SimpleDeleteState(false).
            ComposedAction(
                ExecutionScope(
                    ScannerState(
                        true,
                        true,
                        false,
                        false,
                        isFlashEnabled = false,
                        DocumentDetectionStatus.OK,
                        0,
                        null,
                        SimpleDeleteState(false),
                        false,
                        null,
                    )
                ),
                StoreFunction(14),
                listOf(
                    EpicMiddleware(
                        listOf<Epic<*, *>>(
                            scope.get(DocumentActor::class, null),
                            scope.get(ScannerMiddleware::class, null),
                            scope.get(ScannerActor::class, null),
                            // WAITS: scope.get(DataStoreMiddleware::class, null), with scanner.DataStoreMiddleware (pending).
                            scope.get(CameraSettingsActor::class, null),
                        ),
                    ),
                ),
            )
        }
        // The scanner's own Context holder, separate from kind 6's ContextHolder.
        14 -> ScannerContextHolder(
            context = scope.get(Context::class, null),
        )

        // Used by kind 13 as the first epic. It takes the edited-content, page and import
        // gateways.
        15 -> DocumentActor(
            scope.get(EditedDocumentContentGateway::class, null),
            pageGateway = scope.get(PageGateway::class, null),
            scope.get(DocumentImportGateway::class, null),
            scope.get(Constants::class, null),
        )

        // WAITS: DataStoreMiddleware over the preferences DataStore; scanner.DataStoreMiddleware is pending
        // (its preference key and flow transforms are in no file).
        16 -> throw AssertionError(kind)

        // Like kind 18, it takes ScannerScreenParams and EditedDocumentGateway, so both act on the
        // scanner screen's params.
        17 -> ScannerMiddleware(
            scope.get(ScannerScreenParams::class, null),
            editedDocumentGateway = scope.get(EditedDocumentGateway::class, null),
            scope.get(EditedDocumentContentGateway::class, null),
            scope.get(Constants::class, null),
        )

        // The only scanner epic that takes the EventEmitter and ScannerNavigationPort.
        18 -> ScannerActor(
            scope.get(ScannerScreenParams::class, null),
            scope.get(EventEmitter::class, null),
            scope.get(ScannerNavigationPort::class, null),
            editedDocumentGateway = scope.get(EditedDocumentGateway::class, null),
            scope.get(Constants::class, null),
        )

        // Reads AppPreferences, the same source kinds 2, 26 and 27 use.
        19 -> CameraSettingsActor(
            scope.get(AppPreferences::class, null),
        )

        // Built like kinds 3, 12 and 28: the screen's params class plus the d0_2 instance.
        20 -> SettingsViewModel(
            scope.get(SettingsScreenParams::class, null),
            savedStateHandle = scope.get(d0_2::class, null),

            )
        // Settings starts with ThemeSetting.AUTO, AccentThemeSetting.ON,
        // StartScreenSetting.DOCUMENTS and every other field false or null. The epics are the
        // classes built by kinds 25, 24, 23, 27 and 26. Unlike the stores in kinds 4 and 13, the
        // second argument is a ViewModelFactoryProvider rather than a StoreFunction.
        21 ->  SettingsFlow(
            ExecutionScope(
                SettingsState(
                    null,
                    false,
                    null,
                    false,
                    null,
                    false,
                    ThemeSetting.AUTO,
                    null,
                    AccentThemeSetting.ON,
                    null,
                    StartScreenSetting.DOCUMENTS,
                    null,
                    false,
                    false,
                    false,
                    null,
                )
            ),
            ViewModelFactoryProvider(18),
            listOf(
                EpicMiddleware(
                    listOf<Epic<*, *>>(
                        scope.get(SettingsEffects::class, null),
                        scope.get(NavigationFlow::class, null),
                        scope.get(SupportChatEffects::class, null),
                        scope.get(SubscriptionSettingsEffects::class, null),
                        scope.get(ThemeSettingsEffects::class, null),
                    ),
                ),
            ),
        )


        // Needs both a Context and the ResourceProvider.
        22 -> DateFormatHolder(
            context = scope.get(Context::class, null),
            resourceProvider = scope.get(ResourceProvider::class, null),
        )

        // The chat opens through the navigation port's openSupportChat (mended: the port was
        // resolved as AppInfoPort, which has no such member, so building the epic threw).
        23 -> SupportChatEffects(
            scope.get(SettingsNavigationPort::class, null),
            chatPort = scope.get(ChatPort::class, null),
        )

        // Depends only on the EventEmitter. It is resolved as the second epic in kind 21.
        24 -> NavigationFlow(
            scope.get(EventEmitter::class, null),
        )

        // The only settings epic that takes DebugMenuPort and AppInfoPort.
        25 -> SettingsEffects(
            scope.get(EventEmitter::class, null),
            scope.get(SettingsNavigationPort::class, null),
            scope.get(DebugMenuPort::class, null),
            scope.get(AppInfoPort::class, null),
        )

        // Works from AppPreferences alone.
        26 -> ThemeSettingsEffects(
            scope.get(AppPreferences::class, null),
        )

        // Combines subscription info from its port with AppPreferences.
        27 -> SubscriptionSettingsEffects(
            scope.get(SettingsSubsInfoPort::class, null),
            scope.get(AppPreferences::class, null),
        )

        // Built like kinds 3, 12 and 20: the screen's params class plus the d0_2 instance.
        28 -> SignatureViewModel(
            scope.get(SignatureScreenParams::class, null),
            savedStateHandle = scope.get(d0_2::class, null),
        )


        else -> {
            // This branch runs for every kind outside 0 to 28, including negative numbers and 29
            // or above. Any such number therefore yields a SignatureStore instead of an error.
            val saveSignatureEpic: SignatureMiddleware = scope.get(SignatureMiddleware::class, null)
            // Wrapped by createEpic below in the same way kind 4 wraps its emitter.
            val navigationDispatcher: EventEmitter = scope.get(EventEmitter::class, null)
            // The signature state starts from 3f and SignatureColor.Black. The navigation epic
            // comes before the save epic in the middleware list.
            SignatureStore(
                ExecutionScope(
                    SignatureState(
                        3f,
                        SignatureColor.Black,
                    )
                ),
                ViewModelFactoryProvider(20),
                listOf(
                    EpicMiddleware(
                        listOf<Epic<*, *>>(
                            createEpic(navigationDispatcher),
                            saveSignatureEpic,
                        ),
                    ),
                ),
            )
        }
    }
}
