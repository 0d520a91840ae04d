package pricing.experiment

import com.quarinix.domain.common.subscription.Product
import com.quarinix.feature.abtesting.internal.remote.pricing.PricingExperimentProvider
import kotlinx.coroutines.flow.FlowCollector

internal class PricingConfigEmitter(
    private val source: PricingExperimentProvider
) {
    /**
     * Emits exactly one plan list per call, loaded from source.loadPlans(), then returns.
     */
    suspend fun emit(collector: FlowCollector<List<Product>>) {
        collector.emit(source.loadPlans())
    }
}
