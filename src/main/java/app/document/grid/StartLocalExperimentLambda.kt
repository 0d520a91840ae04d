/*
 * Looks up the local experiment in the preference gateway and starts it with the first-launch flag
 * from the caller, which ObserveExperimentFlagsLambda launches next to the remote experiments.
 */
package app.document.grid

import com.quarinix.domain.common.LocalExperiments
import com.quarinix.feature.abtesting.api.startExperimentOnFirstLaunch
import prefs.requireTypedPreference

class StartLocalExperimentLambda(
    private val host: ReviewDependencies,
    private val firstLaunch: Boolean
) {
    suspend operator fun invoke() {
        host.preferenceGateway.requireTypedPreference(
            LocalExperiments.testLocalExperiment_20_30_50
        ).startExperimentOnFirstLaunch(
            firstLaunch
        )
    }
}
