/*
 * Holds a Context and a PeriodFormatter. Its companion derives the price for several periods from
 * the plan billed once per that period unit.
 */
package app.paywall

import android.content.Context
import com.quarinix.domain.common.SubscriptionPlan
import com.quarinix.feature.paywall.api.PaywallScreenParams
import formatting.PeriodFormatter
import app.period.PeriodUnit as SubscriptionPeriod
import java.math.BigDecimal

class PaywallPriceFormatter(
    @JvmField val context: Context,
    params: PaywallScreenParams,
    @JvmField val periodFormatter: PeriodFormatter,
) {

    companion object {
        // Price of the plan billed once per given period, multiplied by periodicity
        @JvmStatic
        fun priceForPeriod(periods: List<SubscriptionPlan>, period: SubscriptionPeriod, periodicity: Int): BigDecimal? {
            // Only a plan with period value 1 counts. A monthly price of 4.99 with periodicity 12
            // gives 59.88, while no match or a null price returns null.
            val singlePlan = periods.firstOrNull { plan ->
                plan.period.unit == period && plan.period.value == 1
            }
            return singlePlan?.price?.value?.multiply(BigDecimal(periodicity))
        }
    }
}
