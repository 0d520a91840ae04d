package org.koin.ksp.generated

import app.di4.ConfigBlock
import app.di4.DefinitionFactory
import app.navigation.signature.SignatureNavAdapter
import com.quarinix.feature.signature.api.SignatureScreenModule
import com.quarinix.feature.signature.api.dependencies.NavPort
import org.koin.core.module.Module
import org.koin.dsl.bind

/**
 * The Koin module the annotation processor makes for [SignatureScreenModule]: the navigation port,
 * and the first commit's registrations (ConfigBlock 4): the view model, and in its scope the pad's
 * store (width 3, black), the state mapper and the save epic. The scope's definitions take the
 * screen params and the view model (navigation and result dispatcher) from the parameters the
 * view model passes.
 */
val SignatureScreenModule.module: Module
    get() = org.koin.dsl.module {
        factory { DefinitionFactory(20)(this, it) as SignatureNavAdapter } bind NavPort::class
        ConfigBlock(4)(this)
    }
