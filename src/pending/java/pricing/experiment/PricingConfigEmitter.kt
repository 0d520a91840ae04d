package pricing.experiment

import com.quarinix.feature.abtesting.internal.remote.pricing.PricingExperimentConfig
import com.quarinix.feature.abtesting.internal.remote.pricing.PricingExperimentProvider
import kotlinx.coroutines.flow.FlowCollector

internal class PricingConfigEmitter(
    private val source: PricingExperimentProvider
) {
    /**
     * Emits exactly one config per call, loaded from source.loadPlans(), then returns.
     */
    suspend fun emit(collector: FlowCollector<PricingExperimentConfig>) {
        collector.emit(source.loadPlans())
    }
}
