@file:JvmName("DocumentStorageModuleKt")

package com.quarinix.feature.documentstorage.api

import android.content.Context
import androidx.room.Room
import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import org.koin.ksp.generated.module
import paywall.DocumentPagerDao

/**
 * Koin modules of the document storage: the generated [DocumentStorageModule] module and
 * a module that provides the Room database and its DAOs.
 */
val documentStorageModules: List<Module> = DocumentStorageModule().module + module {
    // A single instance, so every DAO below shares one "document_database" connection.
    single {
        provideDocumentDatabase(this, it)
    }
    // factory only asks the shared database for a DAO; it never rebuilds the database.
    factory { provideDocumentDaoOne(this, it) }
    factory { provideDocumentDaoTwo(this, it) }
    factory { provideDocumentDaoThree(this, it) }
    factory { provideDocumentDaoFour(this, it) }
    factory { provideDocumentDaoFive(this, it) }
    factory { provideDocumentDaoSix(this, it) }
    // The preview DAO is also the root folder's paging DAO.
    factory<DocumentPagerDao> { provideDocumentDaoSix(this, it) }
    factory { provideDocumentDaoSeven(this, it) }
    factory { provideDocumentDaoEight(this, it) }
    factory { provideDocumentDaoNine(this, it) }
}

/**
 * The definitions of the module above, one function each, so that other definition tables
 * (app.screens.ServiceDefinition) build the same objects.
 */
fun provideDocumentDatabase(scope: Scope, params: ParametersHolder): DocumentDatabase =
    Room.databaseBuilder(scope.get<Context>(), DocumentDatabase::class.java, "document_database").build()

fun provideDocumentDaoOne(scope: Scope, params: ParametersHolder) = scope.get<DocumentDatabase>().documentDao()

fun provideDocumentDaoTwo(scope: Scope, params: ParametersHolder) = scope.get<DocumentDatabase>().editedDocumentDao()

fun provideDocumentDaoThree(scope: Scope, params: ParametersHolder) = scope.get<DocumentDatabase>().pageDao()

fun provideDocumentDaoFour(scope: Scope, params: ParametersHolder) = scope.get<DocumentDatabase>().signatureDao()

fun provideDocumentDaoFive(scope: Scope, params: ParametersHolder) = scope.get<DocumentDatabase>().documentPageDao()

fun provideDocumentDaoSix(scope: Scope, params: ParametersHolder) = scope.get<DocumentDatabase>().documentPreviewDao()

fun provideDocumentDaoSeven(scope: Scope, params: ParametersHolder) = scope.get<DocumentDatabase>().settledSignatureDao()

fun provideDocumentDaoEight(scope: Scope, params: ParametersHolder) = scope.get<DocumentDatabase>().ixriDexDao()

fun provideDocumentDaoNine(scope: Scope, params: ParametersHolder) = scope.get<DocumentDatabase>().documentAnalyticDao()
