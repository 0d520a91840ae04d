package app.preview.document

import com.quarinix.domain.document.observeLayeredPages
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow

/**
 * Mode 0 runs the page loading flow for each received value.
 * Mode 1 follows the layered pages unless the received flag is set.
 */
class PreviewStateFeature(
    private val feature: PreviewPageActor,
    private val mode: Int,
) : suspend (FlowCollector<Any?>, Any?) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        when (mode) {
            // emitAll suspends until the page loading flow completes.
            0 -> collector.emitAll(flow(LoadPagesSuspendLambda(feature)))
            else -> {
                // value must be a Boolean; null or any other type throws ClassCastException.
                val source: Flow<Any?> = if (value as Boolean) {
                    // While the flag is true nothing is emitted, and transformLatest cancels any
                    // earlier layered pages observation.
                    emptyFlow()
                } else {
                    PreviewFlowOperator(
                        feature.editedDocumentContentGateway.observeLayeredPages(
                            feature.settledSignatureGateway,
                            feature.ixriDexGateway,
                        ),
                        10,
                    )
                }
                collector.emitAll(source)
            }
        }
    }
}
