package billing

import app.period.Period
import app.period.PeriodUnit

/** Length of the period in days, taking a month as 30 and a year as 365 days. */
val Period.inWholeDays: Int
    get() = value * when (unit) {
        PeriodUnit.DAY -> 1
        PeriodUnit.WEEK -> 7
        PeriodUnit.MONTH -> 30
        PeriodUnit.YEAR -> 365
    }
