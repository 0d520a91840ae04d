package app.document.grid

import com.quarinix.domain.common.LocalExperiments

class StartLocalExperimentLambda(
    private val host: ReviewDependencies,
    private val firstLaunch: Boolean
) {
    /**
     * Starts one local experiment, gated by the first-launch flag passed in.
     */
    suspend operator fun invoke() {
        com.quarinix.feature.abtesting.api.startExperimentOnFirstLaunch(
            host.experimentGateway.requireTypedPreference(
                LocalExperiments.testLocalExperiment_20_30_50
            ),
            firstLaunch
        )
    }
}
