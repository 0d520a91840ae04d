package org.koin.ksp.generated

import app.di4.ConfigBlock
import app.di4.DefinitionFactory
import app.flow.textrecognizer.ViewerNavAdapter
import app.flow.textrecognizer.ViewerSubsInfoAdapter
import com.quarinix.feature.viewer.api.ViewerScreenModule
import com.quarinix.feature.viewer.api.dependencies.ViewerNavPort
import com.quarinix.feature.viewer.api.dependencies.ViewerSubsInfoPort
import org.koin.core.module.Module
import org.koin.dsl.bind

/**
 * The Koin module the annotation processor makes for [ViewerScreenModule]: the subscription and
 * navigation ports, and the first commit's registrations (ConfigBlock 6): the view model, and in
 * its scope the store (no pages yet, first page; reducer ViewModelFactoryProvider 26) with the
 * actor, the subscription and page ratio epics, and the screen's context and params. The scope's
 * definitions take the view model (navigation) from the parameters the view model passes.
 */
val ViewerScreenModule.module: Module
    get() = org.koin.dsl.module {
        factory { DefinitionFactory(25)(this, it) as ViewerSubsInfoAdapter } bind ViewerSubsInfoPort::class
        factory { DefinitionFactory(24)(this, it) as ViewerNavAdapter } bind ViewerNavPort::class
        ConfigBlock(6)(this)
    }
