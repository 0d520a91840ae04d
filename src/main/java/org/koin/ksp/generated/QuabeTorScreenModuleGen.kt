package org.koin.ksp.generated

import app.di4.DefinitionFactory3
import app.di4.DefinitionFactory
import app.flow.QuabeTorNavEffect
import app.flow.QuabeTorProcessor
import app.flow.QuabeTorSubsEffect
import app.mvi.Epic
import app.mvi.Store2
import app.cylador.ContextHolder
import app.quabetor.MessageEpic
import app.quabetor.QuabeTorSubsInfoAdapter
import app.quabetor.QuabeTorNavAdapter
import app.importfrom2.ImportFromIntentHandler
import com.quarinix.feature.quabetor.api.dependencies.QuabeTorNavPort
import app.quabetor.ReviewDialogAdapter
import com.quarinix.feature.quabetor.api.QuabeTorScreenModule
import com.quarinix.feature.quabetor.api.dependencies.QuabeTorSubsInfoPort
import com.quarinix.feature.quabetor.api.dependencies.ReviewDialogPort
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import viewmodel.DocumentSharingStore
import viewmodel.DocumentSharingViewModel

/**
 * The Koin module the annotation processor makes for [QuabeTorScreenModule]: the share sheet's
 * view model and, in its scope, the store with the subscription check, the paywall navigation and
 * the export epics (DefinitionFactory3 10-14), and the messages epic. The navigation epic takes the view model from the
 * parameters it passes.
 */
val QuabeTorScreenModule.module: Module
    get() = org.koin.dsl.module {
        factory { QuabeTorSubsInfoAdapter(get()) } bind QuabeTorSubsInfoPort::class
        factory { ReviewDialogAdapter(get()) } bind ReviewDialogPort::class
        factory { DefinitionFactory(27)(this, it) as ImportFromIntentHandler }
        factory { QuabeTorNavAdapter(get()) } bind QuabeTorNavPort::class
        viewModel { DocumentSharingViewModel() }
        scope<DocumentSharingViewModel> {
            scoped { DefinitionFactory3(10)(this, it) as DocumentSharingStore } bind Store2::class
            factory { DefinitionFactory3(11)(this, it) as ContextHolder }
            factory { MessageEpic(get()) }
            factory { DefinitionFactory3(12)(this, it) as QuabeTorSubsEffect } bind Epic::class
            factory { DefinitionFactory3(13)(this, it) as QuabeTorNavEffect } bind Epic::class
            factory { DefinitionFactory3(14)(this, it) as QuabeTorProcessor } bind Epic::class
        }
    }
