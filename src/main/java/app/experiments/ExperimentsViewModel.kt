package app.experiments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quarinix.domain.common.Experiments
import com.quarinix.domain.common.Features
import com.quarinix.domain.common.LocalExperiments
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import preference.PreferenceKey
import org.koin.core.qualifier.TypeQualifier
import prefs.requirePreference

class ExperimentsViewModel : ViewModel() {
    /** Current list of preference items shown on the screen. */
    val experimentsFlow: MutableStateFlow<PreferenceListScreenState>

    init {
        // NONE skips locking; the value is read right away in init on the main thread.
        val datomicServiceLazy = lazy(LazyThreadSafetyMode.NONE, FeatureServiceProvider)
        // Registered before the scope exists, so the scope is closed when this view model is
        // cleared.
        addCloseable { datomicServiceLazy.value.deleteScope(this@ExperimentsViewModel.toString()) }
        val datomicService = datomicServiceLazy.value
        val featureService2 =
            lazy(LazyThreadSafetyMode.NONE) { datomicService.createScope(this@ExperimentsViewModel.toString(), TypeQualifier(ExperimentsViewModel::class)) }
                .value
                .get<PreferenceListProvider>()
        // Shows an empty list until the first loadState result arrives.
        experimentsFlow = MutableStateFlow(PreferenceListScreenState(emptyList()))
        val keys: List<PreferenceKey> = Features.keys + Experiments.keys + LocalExperiments.keys
        keys
            .map {
                val preference =
                    featureService2.preferenceGateway.requirePreference(
                        it,
                    )
                // Each flow follows its preference, so buildItems runs again when a value changes. The
                // local preferences emit theirs at once (remote experiments only on a config update),
                // which builds the first list.
                preference.asFlow()
            }.merge()
            .map { featureService2.buildItems() }
            .onEach(StateCollector(this))
            .launchIn(viewModelScope)
    }
}
