package org.koin.ksp.generated

import app.di4.ConfigBlock
import app.di4.DefinitionFactory
import com.quarinix.feature.scanner.api.ScannerScreenModule
import org.koin.core.module.Module
import scanner.nav.ScannerNavAdapter
import com.quarinix.feature.scanner.api.dependencies.ScannerNavigationPort

/**
 * The Koin module the annotation processor makes for [ScannerScreenModule]: the navigation port,
 * and the first commit's registrations (ConfigBlock 2): the scanner's view model and, in its
 * scope, the store with its reducer and epics (the view model is the scope's source: the actor
 * navigates through it).
 */
val ScannerScreenModule.module: Module
    get() = org.koin.dsl.module {
        factory<ScannerNavigationPort> { DefinitionFactory(13)(this, it) as ScannerNavAdapter }
        ConfigBlock(2)(this)
    }
