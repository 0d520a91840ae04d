package org.koin.ksp.generated

import app.di4.DefinitionFactory3
import app.document.export.DocumentAnalyticWorkerFactory
import app.document.export.DocumentExporter
import com.quarinix.domain.document.page.PageGateway
import com.quarinix.domain.document.shipping.DocumentExportGateway
import com.quarinix.feature.documentstorage.api.DocumentStorageModule
import com.quarinix.feature.documentstorage.internal.data.api.DocumentAnalyticApi
import org.koin.core.module.Module
import app.flow2.DocumentStorageMigration
import com.quarinix.feature.documentstorage.api.DocumentMigrationGateway
import org.koin.dsl.bind
import org.koin.dsl.binds
import android.content.Context
import app.document.editing.DocumentNamer
import app.document.editing.EditedDocumentContentGatewayImpl
import app.document.editing.EditedDocumentGatewayImpl
import app.document.export.DocumentImportGatewayImpl
import app.document.repository.DocumentService
import app.document.repository.EditedPageService
import app.document.repository.PageEditor
import com.quarinix.domain.document.EditedDocumentContentGateway
import com.quarinix.domain.document.EditedDocumentGateway
import com.quarinix.domain.document.DocumentContentGatewayFactory
import data.document.DocumentContentGatewayFactoryImpl
import data.document.DocumentStorageRepository
import com.quarinix.domain.document.DocumentStorageGateway
import com.quarinix.domain.document.shipping.DocumentImportGateway
import page.gateway.PageGatewayImpl
import app.documentstorage.IxriDexRepository
import app.documentstorage.SettledSignatureRepository
import app.documentstorage.SignatureRepository
import com.quarinix.domain.document.objects.SignatureGateway
import com.quarinix.domain.document.objects.IxriDexGateway
import com.quarinix.domain.document.objects.SettledSignatureGateway

/**
 * The Koin module that the annotation processor makes for [DocumentStorageModule]: the document
 * services of its package; the database and its DAOs come from the DSL module beside it in
 * documentStorageModules.
 */
val DocumentStorageModule.module: Module
    get() = org.koin.dsl.module {
        // The definitions whose classes are back; the others join as they return.
        single { DocumentAnalyticApi(get(), get()) }
        single { DefinitionFactory3(15)(this, it) as DocumentAnalyticWorkerFactory }
        factory { DefinitionFactory3(27)(this, it) as PageGatewayImpl } bind PageGateway::class
        factory { DefinitionFactory3(28)(this, it) as DocumentExporter } bind DocumentExportGateway::class
        // The edited (not yet saved) document: one instance, as it keeps the session's default name.
        single { DefinitionFactory3(17)(this, it) as EditedDocumentContentGatewayImpl } binds
            arrayOf(EditedDocumentContentGateway::class)
        factory { DefinitionFactory3(18)(this, it) as EditedDocumentGatewayImpl } bind EditedDocumentGateway::class
        factory { DocumentContentGatewayFactoryImpl(get(), get()) } bind DocumentContentGatewayFactory::class
        factory { DocumentNamer(get()) }
        factory { DefinitionFactory3(19)(this, it) as DocumentService }
        factory { DefinitionFactory3(20)(this, it) as EditedPageService }
        factory { DefinitionFactory3(21)(this, it) as PageEditor }
        factory { get<Context>().contentResolver }
        factory { DefinitionFactory3(29)(this, it) as DocumentImportGatewayImpl } bind DocumentImportGateway::class
        // One instance: it mirrors the document and page counts into Settings from its start on.
        // The page objects placed on pages: signatures and texts; the drawn signatures themselves.
        factory { DefinitionFactory3(26)(this, it) as SignatureRepository } bind SignatureGateway::class
        factory { DefinitionFactory3(23)(this, it) as SettledSignatureRepository } bind SettledSignatureGateway::class
        factory { DefinitionFactory3(24)(this, it) as IxriDexRepository } bind IxriDexGateway::class
        single { DefinitionFactory3(16)(this, it) as DocumentStorageRepository } bind DocumentStorageGateway::class
        // One instance: it starts migrating the legacy documents when it is created.
        single { DefinitionFactory3(22)(this, it) as DocumentStorageMigration } bind
            DocumentMigrationGateway::class
    }
