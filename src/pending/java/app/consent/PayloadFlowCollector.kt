package app.consent

import com.quarinix.multiplatform.common.storage.api.call.generalCatchingCall
import com.quarinix.multiplatform.common.storage.api.entity.RetryPolicy
import com.quarinix.multiplatform.common.storage.api.entity.allRetryRule
import com.quarinix.multiplatform.common.storage.api.entity.getPayloadOrNull
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector that, for every received value, loads a payload through a catching storage call and emits it to
 * [downstream]. Kind 0 expects [Boolean] values and runs [StorageCallLambda]; any other kind expects [String] values
 * and runs [FcmTokenLambda].
 */
class PayloadFlowCollector(private val downstream: FlowCollector<Any?>, private val owner: ConsentManager, private val kind: Int) : FlowCollector<Any?> {
    /**
     * The kind is fixed per instance. A value of the other type throws ClassCastException at the
     * cast, before any call runs.
     */
    override suspend fun emit(value: Any?): Unit = when (kind) {
        0 -> {
            // The cast only checks the type; the value itself is never used.
            value as Boolean
            val result = generalCatchingCall(owner.dispatchers, RetryPolicy(rule = allRetryRule), StorageCallLambda())
            // Downstream receives the payload or null, so collectors must handle null.
            downstream.emit(result.getPayloadOrNull())
        }
        else -> {
            value as String
            val result = generalCatchingCall(owner.dispatchers, RetryPolicy(rule = allRetryRule), FcmTokenLambda())
            downstream.emit(result.getPayloadOrNull())
        }
    }
}
