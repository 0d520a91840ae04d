/*
 * Wraps a purchase-flow failure with a fixed message, reports it to the EventLogger delegate and
 * emits SubsPurchaseResult.Error. The delegate must be set, or !! throws.
 */
package billing.connect

import app.analytics.EventLogger
import com.quarinix.feature.billing.api.entity.SubsPurchaseResult
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<SubsPurchaseResult>.handlePurchaseError(
    cause: Throwable,
) {
    val exception = Exception("Purchase process error", cause)
    EventLogger.delegate!!.onError(exception)
    emit(SubsPurchaseResult.Error)
}
