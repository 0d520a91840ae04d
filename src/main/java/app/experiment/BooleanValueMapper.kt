/*
 * Maps a remote string to Boolean: only the exact text "true" gives true; any other text gives
 * false.
 */
package app.experiment

import com.quarinix.feature.abtesting.api.RemoteExperimentValueMapper

internal object BooleanValueMapper : RemoteExperimentValueMapper<Boolean> {
    override val klass = Boolean::class

    override fun map(value: String): Boolean {
        return value == "true"
    }
}
