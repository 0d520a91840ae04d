package org.koin.ksp.generated

import app.di4.DefinitionFactory3
import app.bitmap.BitmapGateway
import app.bitmap.BitmapLoader
import app.crop.CropViewModel
import app.crop2.CropStore
import app.events.EventEmitter
import app.mvi.ActionDispatcher
import com.quarinix.feature.crop.api.CropScreenModule
import crop.feature.CropScreenActor
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.binds

/**
 * The Koin module the annotation processor makes for [CropScreenModule]: the view model, and in its
 * scope the store (no page yet, no turns, no corners) with the crop epic and the close epic, the
 * epic's page image loader. The scope's source is the view model, its navigation dispatcher.
 */
val CropScreenModule.module: Module
    get() = org.koin.dsl.module {
        viewModel { DefinitionFactory3(4)(this, it) as CropViewModel } binds arrayOf(EventEmitter::class, ActionDispatcher::class)
        scope<CropViewModel> {
            scoped { DefinitionFactory3(6)(this, it) as CropStore }
            factory { DefinitionFactory3(5)(this, it) as BitmapLoader } bind BitmapGateway::class
            factory { DefinitionFactory3(8)(this, it) as CropScreenActor }
        }
    }
