package app.document.grid

import com.quarinix.domain.common.Experiments
import com.quarinix.feature.abtesting.api.startExperimentOnFirstLaunch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart
import prefs.requireTypedPreference

class StartExperimentsLambda(
    private val host: ReviewDependencies,
    private val firstLaunch: Boolean
) {
    suspend operator fun invoke() {
        // Remote config is initialized as its updates are first collected; first suspends until
        // the first update (the fetch's result), so the experiments below start only after it.
        @Suppress("UNCHECKED_CAST")
        val initialize = GridInitializeAction(host, null) as suspend FlowCollector<Any?>.() -> Unit
        (host.remoteConfig.updates as Flow<Any?>).onStart(initialize).first()
        host.preferenceGateway.requireTypedPreference(Experiments.testRemoteExperiment).startExperimentOnFirstLaunch(
            firstLaunch
        )
        host.preferenceGateway.requireTypedPreference(Experiments.pricing).startExperimentOnFirstLaunch(
            firstLaunch
        )
    }
}
