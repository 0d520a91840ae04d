package org.koin.ksp.generated

import app.experiments.ExperimentsViewModel
import app.experiments.PreferenceListProvider
import com.quarinix.feature.preference.api.PreferenceScreenModule
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import settings.PageStorageSettings

/**
 * The Koin module the annotation processor makes for [PreferenceScreenModule]: the debug preference
 * list's view model (its list in the view model's scope) and the preference value screen's view
 * model.
 */
val PreferenceScreenModule.module: Module
    get() = org.koin.dsl.module {
        viewModel { ExperimentsViewModel() }
        scope<ExperimentsViewModel> { scoped { PreferenceListProvider(get()) } }
        viewModel { params -> PageStorageSettings(params.get(), get()) }
    }
