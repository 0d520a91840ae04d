package app.preview.document

import app.mvi.Action
import com.quarinix.domain.document.observeLayeredPages
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import preview.UpdatePageList

/**
 * Mode 0 runs the page loading flow for each received value.
 * Mode 1 follows the layered pages unless the received flag is set.
 */
class PreviewStateFeature(
    private val feature: PreviewPageActor,
    private val mode: Int,
) : suspend (FlowCollector<Action>, Any?) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Action>, value: Any?) {
        when (mode) {
            // Suspends until the page loading completes.
            0 -> LoadPagesSuspendLambda(feature).invoke(collector)
            else -> {
                // value must be a Boolean; null or any other type throws ClassCastException.
                val source: Flow<Action> = if (value as Boolean) {
                    // While the flag is true nothing is emitted, and transformLatest cancels any
                    // earlier layered pages observation.
                    emptyFlow()
                } else {
                    feature.editedDocumentContentGateway.observeLayeredPages(
                        feature.settledSignatureGateway,
                        feature.ixriDexGateway,
                    ).map { UpdatePageList(it) }
                }
                collector.emitAll(source)
            }
        }
    }
}
