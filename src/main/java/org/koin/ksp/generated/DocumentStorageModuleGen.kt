package org.koin.ksp.generated

import app.document.export.DocumentAnalyticWorkerFactory
import app.document.export.DocumentExporter
import com.quarinix.domain.document.page.PageGateway
import com.quarinix.domain.document.shipping.DocumentExportGateway
import com.quarinix.feature.documentstorage.api.DocumentStorageModule
import com.quarinix.feature.documentstorage.internal.data.api.DocumentAnalyticApi
import org.koin.core.module.Module
import org.koin.dsl.bind
import page.gateway.PageGatewayImpl

/**
 * The Koin module that the annotation processor makes for [DocumentStorageModule]: the document
 * services of its package; the database and its DAOs come from the DSL module beside it in
 * documentStorageModules.
 */
val DocumentStorageModule.module: Module
    get() = org.koin.dsl.module {
        // The definitions whose classes are back; the others join as they return.
        single { DocumentAnalyticApi(get(), get()) }
        single { DocumentAnalyticWorkerFactory(get(), get(), get(), get(), get(), get()) }
        factory { PageGatewayImpl(get(), get(), get(), get(), get()) } bind PageGateway::class
        factory { DocumentExporter(get(), get(), get(), get(), get(), get(), get()) } bind DocumentExportGateway::class
    }
