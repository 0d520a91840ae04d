package billingperiod

import app.period.Period
import app.period.PeriodUnit

/** Reads the store's ISO 8601 billing periods, such as P1W, P3D, P1M or P1Y. */
object BillingPeriodParser {
    private val pattern = Regex("P(\\d+)([DWMY])")

    fun parse(period: String): Period {
        val match = pattern.matchEntire(period) ?: throw IllegalArgumentException("Unsupported billing period: $period")
        val unit = when (match.groupValues[2]) {
            "D" -> PeriodUnit.DAY
            "W" -> PeriodUnit.WEEK
            "M" -> PeriodUnit.MONTH
            else -> PeriodUnit.YEAR
        }
        return Period(match.groupValues[1].toInt(), unit)
    }
}
