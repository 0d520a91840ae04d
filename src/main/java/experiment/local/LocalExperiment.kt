/*
 * Assigns the user to one variant of a locally configured experiment by mapping a stored
 * percentile onto the config's bucket, and records the first start in experiment storage. The
 * flow, getValue and start paths all rerun the same assignment and log its result.
 */
package experiment.local

import app.analytics.EventLogger
import app.experiment.ExperimentStorage
import app.support.logExperimentStarted
import app.util2.LogUtils
import com.quarinix.feature.abtesting.api.LocalExperimentConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import preference.ExperimentVariant
import preference.PreferenceKey

class LocalExperiment(
    private val config: LocalExperimentConfig<*>,
    private val percentileProvider: PercentileProvider,
    private val experimentStorage: ExperimentStorage
) : ExperimentVariant {

    override val key: PreferenceKey = config.key

    override fun asFlow(): Flow<Any?> {
        return flow {
            emit(startExperiment())
        }
    }

    override suspend fun getValue(): Any? = startExperiment()

    override suspend fun start(): Any? {
        return startExperiment()
    }

    /**
     * Writes are ignored, because the value always comes from the percentile and the config.
     */
    override fun set(value: Any) = Unit

    /**
     * Each call re-evaluates the assignment and sends an analytics message, not only the first
     * call.
     */
    private suspend fun startExperiment(): Any? {
        val variant = startIfEligible()
        EventLogger.onMessage(key.tag, variant.toString())

        return variant
    }

    private suspend fun startIfEligible(): Any? {

        val percentile = percentileProvider.readOrCreatePercentile()

        // Users outside the bucket never reach the storage checks and always get the key's default
        // value.
        if (percentile !in config.bucket) {
            LogUtils.logDebugWithTag(key.tag, "Can't start exp, user is not in bucket")
            return key.defaultValue
        }

        val percentileDouble = percentile.toDouble()
        val bucketStart = config.bucket.first.toDouble()
        // This is the inclusive length, so bucket 20..59 gives 40.
        val bucketLength = config.bucket.last - config.bucket.first + 1

        var variantEnd = bucketStart

        var variantValue: Any? = null

        // Variants split the bucket in order by their proportions; the last one takes any remainder
        for (variant in config.variants) {
            // With bucket 20..59 and proportions 50 and 50, the ends are 40 and then 60, so
            // percentile 35 takes the first variant and 45 the second. The lower bound stays
            // bucketStart because the break already catches earlier variants.
            variantEnd += ((variant.proportion / 100.0) * bucketLength)

            if (percentileDouble >= bucketStart && percentileDouble < variantEnd) {
                variantValue = variant.value
                break
            }
        }

        // The variants list must not be empty. This branch is also reached when a matched
        // variant's value is null.
        if (variantValue == null) {
            variantValue = config.variants.last().value
        }

        val isStarted = experimentStorage.isExperimentStarted(key.tag)
        val isEnabled = experimentStorage.isExperimentEnabled(key.tag)

        // A started experiment keeps its variant even if it is disabled later, and a never-started
        // one stays on the default while it is disabled.
        if (isStarted || !isEnabled) {
            if (isStarted) {
                LogUtils.logDebugWithTag(key.tag, "Experiment already started with $variantValue")
                return variantValue
            } else {
                LogUtils.logDebugWithTag(key.tag, "Experiment disabled")
                return key.defaultValue
            }
        }

        // Marking the experiment as started makes later calls take the already-started branch, so
        // the start event is logged once per tag.
        experimentStorage.markStarted(key.tag)
        logExperimentStarted(key.tag, variantValue.toString())
        LogUtils.logDebugWithTag(key.tag, "Start experiment with $variantValue")

        return variantValue
    }
}
