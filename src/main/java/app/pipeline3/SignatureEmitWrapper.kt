package app.pipeline3

import app.signature3.ProcessSignatureAction
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for two mapping steps: index 0 maps a [ProcessSignatureAction]'s result,
 * any other index loads the signature summary for a string value. Null results are dropped.
 */
class SignatureEmitWrapper(
    private val downstream: FlowCollector<Any>,
    private val owner: PutSignatureNavEpic,
    private val caseIndex: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (caseIndex) {
            0 -> {
                // A value of any other type throws ClassCastException here.
                val action = (value as ProcessSignatureAction)
                owner.signatureResultMapper.signatureResult(action.result)?.let {
                    downstream.emit(
                        it
                    )
                }
            }

            else -> {
                // Any non-zero index takes this branch, and a non-String value, null included,
                // fails the cast.
                owner.signatureGateway.getSignatureSummary(value as String)?.let {
                    downstream.emit(
                        it
                    )
                }
            }
        }
    }
}
