/*
 * Resolves a preference key to a local experiment by finding the first config with that key and
 * giving it the shared percentile provider and storage.
 */
package experiment.local

import app.experiment.ExperimentStorage
import com.quarinix.feature.abtesting.api.LocalExperimentConfig
import com.quarinix.feature.abtesting.api.LocalExperimentGateway
import preference.ExperimentVariant
import preference.PreferenceKey

class LocalExperimentRepository(
    private val configs: List<LocalExperimentConfig<*>>,
    private val percentileProvider: PercentileProvider,
    private val experimentStorage: ExperimentStorage
) : LocalExperimentGateway {

    /**
     * Returns null for unknown keys and builds a new LocalExperiment on each call.
     */
    override fun getOrNull(key: PreferenceKey): ExperimentVariant? {
        return configs.find { it.key == key }
            ?.let { LocalExperiment(it, percentileProvider, experimentStorage) }
    }
}
