package formatting

import android.content.Context
import app.period.Period
import app.period.PeriodUnit
import com.quarinix.scanner.R

/**
 * Names a period's unit for the paywall ("week"); the caller puts the count before it when it is
 * more than one.
 */
class PeriodFormatter(private val context: Context) {
    fun format(period: Period): String = context.getString(
        when (period.unit) {
            PeriodUnit.DAY -> R.string.paywall_day_per_unit
            PeriodUnit.WEEK -> R.string.paywall_week_per_unit
            PeriodUnit.MONTH -> R.string.paywall_month_per_unit
            PeriodUnit.YEAR -> R.string.paywall_year_per_unit
        }
    )
}
