package app.document.grid

import com.quarinix.domain.common.Experiments

class StartExperimentsLambda(
    private val host: ReviewDependencies,
    private val firstLaunch: Boolean
) {
    suspend operator fun invoke() {
        // collect suspends until the updates flow ends, so the experiments below start only after
        // it completes.
        host.remoteConfig.updates.collect(CollectUpdatesLambda(host))
        com.quarinix.feature.abtesting.api.startExperimentOnFirstLaunch(
            host.experimentGateway.requireTypedPreference(Experiments.testRemoteExperiment),
            firstLaunch
        )
        com.quarinix.feature.abtesting.api.startExperimentOnFirstLaunch(
            host.experimentGateway.requireTypedPreference(Experiments.pricing),
            firstLaunch
        )
    }
}
