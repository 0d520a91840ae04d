/*
 * Maps one input to one output chosen by the variant number. Most branches cast the input to the
 * type they expect and throw ClassCastException on any other type.
 */
package app.viewer

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import app.analytics.AnalyticsProvider
import app.analytics.PerformanceTrace
import app.experiments.ValueItem
import com.quarinix.domain.common.subscription.UserSubscription
import com.quarinix.feature.authentication.internal.data.OnboardingDataResponse
import preview.PreviewState

// Several small mapping lambdas sharing one class; the variant picks which one runs
class ValueSelector(private val variant: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? = when (variant) {
        0 -> (input as ViewerState).documentNameState
        // Missing data or a missing email yields an empty string.
        1 -> (input as OnboardingDataResponse).data?.email ?: ""
        2 -> UserSubscription.Inactive
        3 -> (input as ValueItem).value
        4 -> (input as ValueItem).key.id
        5 -> (input as PreviewState).documentNameState
        6 -> {
            // Key a with value b gives "a: b"; both key and value must be strings.
            val entry = input as Map.Entry<*, *>
            (entry.key as String) + ": " + (entry.value as String)
        }
        7 -> (input as AnalyticsProvider).name
        8 -> PerformanceTrace(input as String)
        // Variant 9 and every unlisted number give x zero and y the height, so a size of 40x100
        // gives (0, 100).
        9 -> IntOffset(0, (input as IntSize).height)
        else -> IntOffset(0, (input as IntSize).height)
    }
}
