package org.koin.ksp.generated

import app.di4.DefinitionFactory
import app.events.EventEmitter
import app.events.EventStream
import app.flow.events.SignatureMiddleware
import app.menu.SignatureRepository
import app.mvi.ActionDispatcher
import app.navigation.signature.SignatureNavAdapter
import com.quarinix.feature.signature.api.dependencies.NavPort
import app.mvi.Epic
import app.mvi.EpicMiddleware
import app.mvi.Store2
import app.signature.SignatureState
import com.quarinix.feature.signature.api.SignatureScreenModule
import editor.model.SignatureColor
import feature.signature.internal.SignatureViewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.binds
import signatureinteraction.SignatureInteractor
import signatureinteraction.reduceSignature
import state.ExecutionScope

/**
 * The Koin module the annotation processor makes for [SignatureScreenModule]: the view model, and
 * in its scope the pad's store (width 3, black), the state mapper and the save epic. The scope's
 * definitions take the screen params and the view model (navigation and result dispatcher) from
 * the parameters the view model passes.
 */
val SignatureScreenModule.module: Module
    get() = org.koin.dsl.module {
        factory { DefinitionFactory(20)(this, it) as SignatureNavAdapter } bind NavPort::class
        viewModel { SignatureViewModel(get(), get()) } binds arrayOf(EventEmitter::class, EventStream::class, ActionDispatcher::class)
        scope<SignatureViewModel> {
            scoped {
                SignatureInteractor(
                    ExecutionScope(SignatureState(3f, SignatureColor.Black)),
                    ::reduceSignature,
                    listOf(EpicMiddleware(listOf(get<SignatureMiddleware>()))),
                )
            } bind Store2::class
            factory { SignatureRepository() }
            factory { SignatureMiddleware(get(), get(), get(), get(), get(), get()) } bind Epic::class
        }
    }
