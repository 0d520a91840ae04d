package org.koin.ksp.generated

import app.di4.ConfigBlock
import app.di4.DefinitionFactory
import app.rearrange.nav.RearrangeNavAdapter
import com.quarinix.feature.rearrange.api.dependencies.RearrangeNavPort
import com.quarinix.feature.rearrange.api.RearrangeScreenModule
import org.koin.core.module.Module
import org.koin.dsl.bind

/**
 * The Koin module the annotation processor makes for [RearrangeScreenModule]: the navigation port,
 * and the first commit's registrations (ConfigBlock 0): the view model and, in its scope, the
 * store (no pages yet, first page) with the page-order epic, the document name epic (the stored
 * document's name, as the viewer's), the add-page epic and the close epic, and the screen's args.
 * The scope's definitions take the screen params and the view model (navigation) from the
 * parameters the view model is created and passes with.
 */
val RearrangeScreenModule.module: Module
    get() = org.koin.dsl.module {
        factory { DefinitionFactory(5)(this, it) as RearrangeNavAdapter } bind RearrangeNavPort::class
        ConfigBlock(0)(this)
    }
