/*
 * Refreshes the first-launch flag, reads it with true as the default, then launches the remote and
 * local experiment starters as two separate coroutines in the given scope. invoke returns without
 * awaiting either starter.
 */
package app.document.grid

import app.consent.FirstLaunchTracker
import app.support.invokeOrDefault as getOrDefault

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ObserveExperimentFlagsLambda(
    private val host: ReviewDependencies,
    private val scope: CoroutineScope
) {
    suspend operator fun invoke() {
        val tracker = host.firstLaunchDetectorGateway as FirstLaunchTracker
        tracker.updateFirstLaunchFlag()
        val isFirstLaunch = tracker.dataStore.getOrDefault(tracker.flagKey, true)

        scope.launch { StartExperimentsLambda(host, isFirstLaunch).invoke() }
        scope.launch { StartLocalExperimentLambda(host, isFirstLaunch).invoke() }
    }
}
