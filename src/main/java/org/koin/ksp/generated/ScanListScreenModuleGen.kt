package org.koin.ksp.generated

import app.di4.DefinitionFactory3
import app.di4.ConfigBlock
import app.di4.DefinitionFactory
import com.quarinix.feature.scanlist.api.ScanListScreenModule
import com.quarinix.feature.scanlist.api.dependencies.CanCreateDocumentPort
import com.quarinix.feature.scanlist.api.dependencies.FastActionsVisibilityPort
import com.quarinix.feature.scanlist.api.dependencies.MigrationPort
import com.quarinix.feature.scanlist.api.dependencies.ScanListNavigationPort
import com.quarinix.domain.document.DocumentAnalyticGateway
import data.document.DocumentAnalyticsGatewayImpl
import org.koin.core.module.Module
import org.koin.dsl.bind
import scanlist.adapters.CreateDocumentAdapter
import scanlist.adapters.FastActionsVisibilityAdapter
import scanlist.adapters.MigrationAdapter
import scanlist.adapters.ScanListNavigationAdapter

/**
 * The Koin module the annotation processor makes for [ScanListScreenModule]: the scan list's ports,
 * and the first commit's registrations (ConfigBlock 1): its view model and, in the view model's
 * scope, the store with its reducer and epics (the view model is the epics' navigation emitter).
 */
val ScanListScreenModule.module: Module
    get() = org.koin.dsl.module {
        factory { DefinitionFactory(12)(this, it) as ScanListNavigationAdapter } bind ScanListNavigationPort::class
        factory { DefinitionFactory(8)(this, it) as CreateDocumentAdapter } bind CanCreateDocumentPort::class
        factory { DefinitionFactory(9)(this, it) as FastActionsVisibilityAdapter } bind FastActionsVisibilityPort::class
        factory { DefinitionFactory(10)(this, it) as MigrationAdapter } bind MigrationPort::class
        // Opening a document counts its opens (the documents' storage module's definition 25).
        factory { DefinitionFactory3(25)(this, it) as DocumentAnalyticsGatewayImpl } bind DocumentAnalyticGateway::class
        ConfigBlock(1)(this)
    }
