package org.koin.ksp.generated

import com.quarinix.feature.documentstorage.api.DocumentStorageModule
import org.koin.core.module.Module

/**
 * The Koin module that the annotation processor makes for [DocumentStorageModule]. The class
 * declares no definitions, so the module is empty; the database and its DAOs come from the DSL
 * module beside it in documentStorageModules.
 */
val DocumentStorageModule.module: Module
    get() = org.koin.dsl.module { }
