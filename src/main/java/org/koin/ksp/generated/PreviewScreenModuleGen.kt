package org.koin.ksp.generated

import app.di4.DefinitionFactory
import app.di4.ModuleDefinitions
import app.coroutines.PreviewViewModel
import app.events.EventEmitter
import app.events.EventStream
import app.mvi.ActionDispatcher
import app.mvi.Store2
import app.navigation.DocumentAnalyticAdapter
import app.navigation.NavigationAdapter
import app.preview.PreviewScreenContext
import app.preview.document.DocumentSaveActor
import app.preview.document.PageEditHandler
import app.preview.document.PreviewActionHandler
import app.preview.document.PreviewPageActor
import com.quarinix.feature.preview.api.PreviewScreenModule
import com.quarinix.feature.preview.api.dependencies.DocumentAnalyticPort
import com.quarinix.feature.preview.api.dependencies.NavigationPort
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.binds
import preview.ScopedBlockFlow

/**
 * The Koin module the annotation processor makes for [PreviewScreenModule] (ModuleDefinitions 0-6):
 * the view model and, in its scope, the store with its four epics and the add-page and
 * document-name epics, and the screen's context. The scope's definitions take the screen params
 * and the view model (navigation, page index results) from the parameters the view model is
 * created and passes with.
 */
val PreviewScreenModule.module: Module
    get() = org.koin.dsl.module {
        factory { DefinitionFactory(3)(this, it) as DocumentAnalyticAdapter } bind DocumentAnalyticPort::class
        factory { DefinitionFactory(4)(this, it) as NavigationAdapter } bind NavigationPort::class
        factory { ModuleDefinitions(0)(this, it) as PreviewViewModel } binds arrayOf(EventEmitter::class, EventStream::class, ActionDispatcher::class)
        scope<PreviewViewModel> {
            scoped { ModuleDefinitions(1)(this, it) as ScopedBlockFlow } bind Store2::class
            factory { ModuleDefinitions(2)(this, it) as PreviewScreenContext }
            factory { ModuleDefinitions(3)(this, it) as DocumentSaveActor }
            factory { ModuleDefinitions(4)(this, it) as PreviewPageActor }
            factory { ModuleDefinitions(5)(this, it) as PreviewActionHandler }
            factory { ModuleDefinitions(6)(this, it) as PageEditHandler }
        }
    }
