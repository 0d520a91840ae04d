/*
 * Wires document storage into Koin by joining the generated module with a hand-written one. The
 * hand-written module keeps one Room database, built under the name "document_database", as a
 * single, and exposes its DAOs as factories. Each binding calls app.screens.ServiceDefinition with
 * a number and casts the result to the type being bound. The top-level provide functions share
 * that Scope and ParametersHolder shape, and each pulls a DAO from the database resolved in the
 * same scope. A Context must be resolvable in that scope for the Room builder to run.
 */
@file:JvmName("DocumentStorageModuleKt")

package com.quarinix.feature.documentstorage.api

import android.content.Context
import androidx.room.Room
import app.document2.DocumentAnalyticDao
import app.document2.DocumentDao
import app.document2.DocumentPageDao
import app.document2.SignatureDao
import app.ixridex.IxriDexDaoBase
import app.page.PageDao
import app.screens.ServiceDefinition
import app.signature.db.SettledSignatureDaoContract
import app.signature.db.SignatureDaoContract
import document.entity.EditedDocumentDao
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
    // The first commit's definitions (app.screens.ServiceDefinition 1-10).
    // A single instance, so every DAO below shares one "document_database" connection.
    single { ServiceDefinition(1)(this, it) as DocumentDatabase }
    // A factory builds a new object on every injection. The `as` cast fixes the type Koin binds,
    // so a definition that returns another type fails with ClassCastException when the binding is
    // resolved, not at startup.
    factory { ServiceDefinition(2)(this, it) as DocumentDao }
    factory { ServiceDefinition(3)(this, it) as EditedDocumentDao }
    factory { ServiceDefinition(4)(this, it) as PageDao }
    factory { ServiceDefinition(5)(this, it) as SignatureDaoContract }
    factory { ServiceDefinition(6)(this, it) as DocumentPageDao }
    // Definition 7 is registered twice: once here as SignatureDao, and once on the next line under
    // the DocumentPagerDao type. Each lookup of either type runs the definition again and gets its
    // own object.
    factory { ServiceDefinition(7)(this, it) as SignatureDao }
    // The preview DAO is also the root folder's paging DAO.
    factory<DocumentPagerDao> { ServiceDefinition(7)(this, it) as SignatureDao }
    factory { ServiceDefinition(8)(this, it) as SettledSignatureDaoContract }
    factory { ServiceDefinition(9)(this, it) as IxriDexDaoBase }
    factory { ServiceDefinition(10)(this, it) as DocumentAnalyticDao }
}

/**
 * The storage module's definitions, one function each, as app.screens.ServiceDefinition calls them.
 */
fun provideDocumentDatabase(scope: Scope, params: ParametersHolder): DocumentDatabase =
    Room.databaseBuilder(scope.get<Context>(), DocumentDatabase::class.java, "document_database").build()

/**
 * Each provider resolves the database from the scope on every call. Because the database is a Koin
 * single, repeated calls reuse one Room instance and only the DAO getter runs again. The params
 * holder is not read.
 */
fun provideDocumentDaoOne(scope: Scope, params: ParametersHolder) = scope.get<DocumentDatabase>().documentDao()

fun provideDocumentDaoTwo(scope: Scope, params: ParametersHolder) = scope.get<DocumentDatabase>().editedDocumentDao()

fun provideDocumentDaoThree(scope: Scope, params: ParametersHolder) = scope.get<DocumentDatabase>().pageDao()

fun provideDocumentDaoFour(scope: Scope, params: ParametersHolder) = scope.get<DocumentDatabase>().signatureDao()

fun provideDocumentDaoFive(scope: Scope, params: ParametersHolder) = scope.get<DocumentDatabase>().documentPageDao()

fun provideDocumentDaoSix(scope: Scope, params: ParametersHolder) = scope.get<DocumentDatabase>().documentPreviewDao()

fun provideDocumentDaoSeven(scope: Scope, params: ParametersHolder) = scope.get<DocumentDatabase>().settledSignatureDao()

fun provideDocumentDaoEight(scope: Scope, params: ParametersHolder) = scope.get<DocumentDatabase>().ixriDexDao()

fun provideDocumentDaoNine(scope: Scope, params: ParametersHolder) = scope.get<DocumentDatabase>().documentAnalyticDao()
