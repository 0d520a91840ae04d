@file:JvmName("DocumentStorageModuleKt")

package com.quarinix.feature.documentstorage.api

import android.content.Context
import androidx.room.Room
import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase
import org.koin.core.module.Module
import org.koin.dsl.module
import org.koin.ksp.generated.module

/**
 * Koin modules of the document storage: the generated [DocumentStorageModule] module and
 * a module that provides the Room database and its DAOs.
 */
val documentStorageModules: List<Module> = DocumentStorageModule().module + module {
    // A single instance, so every DAO below shares one "document_database" connection.
    single {
        Room.databaseBuilder(get<Context>(), DocumentDatabase::class.java, "document_database").build()
    }
    // factory only asks the shared database for a DAO; it never rebuilds the database.
    factory { get<DocumentDatabase>().documentDao() }
    factory { get<DocumentDatabase>().editedDocumentDao() }
    factory { get<DocumentDatabase>().pageDao() }
    factory { get<DocumentDatabase>().signatureDao() }
    factory { get<DocumentDatabase>().documentPageDao() }
    factory { get<DocumentDatabase>().documentPreviewDao() }
    factory { get<DocumentDatabase>().settledSignatureDao() }
    factory { get<DocumentDatabase>().ixriDexDao() }
    factory { get<DocumentDatabase>().documentAnalyticDao() }
}
