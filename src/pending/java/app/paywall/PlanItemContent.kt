package app.paywall

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.mvi.ActionDispatcher
import app.support.PaywallComposables
import callbacks.PlanSelection

class PlanItemContent(
    val state: PaywallScreenState,
    val enabled: Boolean,
    val model: ActionDispatcher,
) {
    @Composable
    operator fun invoke(
        index: Int,
    ) {
        // index must be a valid plans index or the lookup throws.
        PaywallComposables.OptionCard(
            plan = state.plans[index],
            isFirst = index == 0,
            isLast = index == state.plans.lastIndex,
            isEnabled = enabled,
            onCardClick = remember(model, index) {
                PlanSelection(model, index, 1)
            },
        )
    }
}
