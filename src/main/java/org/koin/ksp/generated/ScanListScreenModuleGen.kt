package org.koin.ksp.generated

import app.di4.DefinitionFactory
import app.document.DocumentRepository
import app.document.actions.DocumentActionFlow
import app.document.actions.ScanListState
import app.mvi.EpicMiddleware
import app.scanlist.ScanListViewModel
import app.scanlist.effects.FastActionsActor
import app.scanlist.effects.ItemMenuEpic
import app.scanlist.effects.MigrationEpic
import app.scanlist.effects.ScanListActor
import app.scanlist.effects.ScanListPaywallActor
import app.scanlist.effects.ScanListPreferencesActor
import app.scanlist.ui.ContextHolder
import app.store.StoreFunction
import app.support.EpicsHelper
import com.quarinix.domain.common.DocumentSortingType
import com.quarinix.feature.scanlist.api.ScanListScreenModule
import com.quarinix.feature.scanlist.api.dependencies.CanCreateDocumentPort
import com.quarinix.feature.scanlist.api.dependencies.FastActionsVisibilityPort
import com.quarinix.feature.scanlist.api.dependencies.MigrationPort
import com.quarinix.feature.scanlist.api.dependencies.ScanListNavigationPort
import com.quarinix.domain.document.DocumentAnalyticGateway
import data.document.DocumentAnalyticsGatewayImpl
import gateway.DocumentGateway
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import scanlist.adapters.CreateDocumentAdapter
import scanlist.adapters.FastActionsVisibilityAdapter
import scanlist.adapters.MigrationAdapter
import scanlist.adapters.ScanListNavigationAdapter
import state.ExecutionScope

/**
 * The Koin module the annotation processor makes for [ScanListScreenModule]: the scan list's ports,
 * its view model and, in the view model's scope, the store with its reducer and epics (the view
 * model is the epics' navigation emitter).
 */
val ScanListScreenModule.module: Module
    get() = org.koin.dsl.module {
        factory { DefinitionFactory(12)(this, it) as ScanListNavigationAdapter } bind ScanListNavigationPort::class
        factory { DefinitionFactory(8)(this, it) as CreateDocumentAdapter } bind CanCreateDocumentPort::class
        factory { DefinitionFactory(9)(this, it) as FastActionsVisibilityAdapter } bind FastActionsVisibilityPort::class
        factory { DefinitionFactory(10)(this, it) as MigrationAdapter } bind MigrationPort::class
        // Opening a document counts its opens (the documents' storage module's definition 25).
        factory { DocumentAnalyticsGatewayImpl(get()) } bind DocumentAnalyticGateway::class
        viewModel { params -> ScanListViewModel(params.get(), get()) }
        scope<ScanListViewModel> {
            // The list starts sorted by opening date, with every flag off and nothing open.
            scoped {
                DocumentActionFlow(
                    ExecutionScope(ScanListState(null, null, null, false, DocumentSortingType.DateOpened, false, false, false, null)),
                    StoreFunction(13),
                    listOf(EpicMiddleware(listOf(
                        get<MigrationEpic>(),
                        get<ScanListActor>(),
                        EpicsHelper.e(getSource<ScanListViewModel>()!!),
                        get<ItemMenuEpic>(),
                        get<ScanListPaywallActor>(),
                        get<FastActionsActor>(),
                        get<ScanListPreferencesActor>(),
                    ))),
                )
            }
            factory { DocumentRepository(get(), get(), get(), get(), get(), get()) } bind DocumentGateway::class
            factory { ContextHolder(androidContext()) }
            factory { ScanListPaywallActor(getSource<ScanListViewModel>()!!, get(), get()) }
            factory { ItemMenuEpic(get(), get(), get()) }
            factory { MigrationEpic(get()) }
            factory { ScanListActor(get(), getSource<ScanListViewModel>()!!, get(), get()) }
            factory { FastActionsActor(get()) }
            factory { ScanListPreferencesActor(get()) }
        }
    }
