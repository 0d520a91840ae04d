/*
 * Renders one plan row from state.plans at the given index, which must lie in 0..plans.lastIndex
 * or the lookup throws. The first and last position flags come from the index, so a one-plan list
 * sets both to true.
 */
package app.paywall

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.mvi.ActionDispatcher
import app.support.OptionCard
import paywallstate.SelectPlanAction

internal class PlanItemContent(
    val state: PaywallScreenState,
    val enabled: Boolean,
    val model: ActionDispatcher,
) {
    @Composable
    operator fun invoke(
        index: Int,
    ) {
        OptionCard(
            plan = state.plans[index],
            isFirst = index == 0,
            isLast = index == state.plans.lastIndex,
            isEnabled = enabled,
            onCardClick = remember(model, index) {
                { model.dispatch(SelectPlanAction(index)) }
            },
        )
    }
}
