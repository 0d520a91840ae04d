package org.koin.ksp.generated

import app.bitmap.BitmapGateway
import app.bitmap.BitmapLoader
import app.crop.CropViewModel
import app.crop2.CropState
import app.crop2.CropStore
import app.mvi.Action
import app.reducers.StateReducer
import app.events.EventEmitter
import app.mvi.ActionDispatcher
import app.mvi.EpicMiddleware
import app.support.EpicsHelper
import com.quarinix.feature.crop.api.CropScreenModule
import crop.feature.CropScreenActor
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.binds
import state.ExecutionScope

/**
 * The Koin module the annotation processor makes for [CropScreenModule]: the view model, and in its
 * scope the store (no page yet, no turns, no corners) with the crop epic and the close epic, the
 * epic's page image loader. The scope's source is the view model, its navigation dispatcher.
 */
val CropScreenModule.module: Module
    get() = org.koin.dsl.module {
        viewModel { CropViewModel(get(), get()) } binds arrayOf(EventEmitter::class, ActionDispatcher::class)
        scope<CropViewModel> {
            scoped {
                CropStore(
                    ExecutionScope(CropState(null, 0, 0, emptyList(), false)),
                    StateReducer(4) as (CropState, Action) -> CropState?,
                    listOf(EpicMiddleware(listOf(get<CropScreenActor>(), EpicsHelper.e(get<EventEmitter>())))),
                )
            }
            factory { BitmapLoader(get(), get(), get()) } bind BitmapGateway::class
            factory { CropScreenActor(get(), get(), get(), get(), get(), get(), get()) }
        }
    }
