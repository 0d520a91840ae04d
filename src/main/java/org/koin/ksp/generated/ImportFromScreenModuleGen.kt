package org.koin.ksp.generated

import app.importer.ImportDocumentEffects
import app.importer.ImportFromNavEffects
import app.importer.ImportFromParamsEffects
import app.importfrom.ImportFromViewModel
import app.importing.ImportFromState
import app.importing.ScreenFlow
import app.di4.ViewModelFactoryProvider
import app.importscreen.ImportFromRepository
import app.mvi.EpicMiddleware
import com.quarinix.feature.importfrom.api.ImportFromScreenModule
import com.quarinix.feature.importfrom.api.dependencies.ImportFromNavPort
import feature.importfrom.nav.ImportFromNavAdapter
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import state.ExecutionScope

/**
 * The Koin module the annotation processor makes for [ImportFromScreenModule]: the view model, and
 * in its scope the state mapper and the store (nothing in progress, no error) with the navigation,
 * params and import epics. The view model passes its params and itself (navigation and picker
 * events) as parameters.
 */
val ImportFromScreenModule.module: Module
    get() = org.koin.dsl.module {
        factory { ImportFromNavAdapter() } bind ImportFromNavPort::class
        viewModel { params -> ImportFromViewModel(params.get(), get()) }
        scope<ImportFromViewModel> {
            scoped { ImportFromRepository() }
            scoped { params ->
                val viewModel: ImportFromViewModel = params.get()
                ScreenFlow(
                    ExecutionScope(ImportFromState(false, false)),
                    ViewModelFactoryProvider(17),
                    listOf(
                        EpicMiddleware(
                            listOf(
                                ImportFromNavEffects(viewModel, get()),
                                ImportFromParamsEffects(params.get(), viewModel.eventBus),
                                ImportDocumentEffects(get(), get(), get()),
                            )
                        )
                    ),
                )
            }
        }
    }
