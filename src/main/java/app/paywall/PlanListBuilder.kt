/*
 * Fills a lazy list with one row per plan by building a single PlanItemContent per invocation,
 * which every row shares. An empty plans list adds no items.
 */
package app.paywall

import androidx.compose.foundation.lazy.LazyListScope
import app.mvi.ActionDispatcher

internal class PlanListBuilder(
    val state: PaywallScreenState,
    val enabled: Boolean,
    val model: ActionDispatcher,
) : Function1<LazyListScope, Unit> {
    override fun invoke(
        lazyListScope: LazyListScope,
    ) {
        val itemContent = PlanItemContent(
            state = state,
            enabled = enabled,
            model = model
        )
        lazyListScope.items(state.plans.size) { index ->
            itemContent(index)
        }
    }
}
