package org.koin.ksp.generated

import app.di4.DefinitionFactory
import app.events.EventEmitter
import app.events.EventStream
import app.flow.emit.TextRecognizerEffects
import app.mvi.ActionDispatcher
import app.mvi.Epic
import app.mvi.EpicMiddleware
import app.mvi.Store2
import app.pagestate.NoPage
import app.pagestate.TextRecognizerState
import app.talmevia.PageTextRecognizer
import app.talmevia.ShareIntentNavigator
import app.textrecognizer.TextRecognizerViewModel
import app.ui.theme.TextRecognizerPresenter
import com.quarinix.feature.textrecognizer.api.TextRecognizerScreenModule
import com.quarinix.feature.textrecognizer.api.dependencies.SharingNavPort
import com.quarinix.feature.textrecognizer.api.dependencies.TextRecognizerPort
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.binds
import pagestate.TextRecognizerStore
import pagestate.reduceTextRecognizer
import state.ExecutionScope

/**
 * The Koin module the annotation processor makes for [TextRecognizerScreenModule]: the on-device
 * page recognizer, the text share navigator, the view model, and in its scope the store (in progress, no page yet), the
 * presenter and the effects. The scope's definitions take the screen params and the view model
 * (navigation and result dispatcher) from the parameters the view model passes.
 */
val TextRecognizerScreenModule.module: Module
    get() = org.koin.dsl.module {
        factory { DefinitionFactory(22)(this, it) as PageTextRecognizer } bind TextRecognizerPort::class
        factory { DefinitionFactory(21)(this, it) as ShareIntentNavigator } bind SharingNavPort::class
        viewModel { TextRecognizerViewModel(get(), get()) } binds arrayOf(EventEmitter::class, EventStream::class, ActionDispatcher::class)
        scope<TextRecognizerViewModel> {
            scoped {
                TextRecognizerStore(
                    ExecutionScope(TextRecognizerState(true, false, "", NoPage)),
                    ::reduceTextRecognizer,
                    listOf(EpicMiddleware(listOf(get<TextRecognizerEffects>()))),
                )
            } bind Store2::class
            factory { TextRecognizerPresenter(get()) }
            factory { TextRecognizerEffects(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) } bind Epic::class
        }
    }
