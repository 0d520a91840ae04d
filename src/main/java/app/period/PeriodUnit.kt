package app.period

/** Unit of a billing Period, as in the store's ISO 8601 periods (P1W, P1M, P1Y...). */
enum class PeriodUnit {
    DAY,
    WEEK,
    MONTH,
    YEAR,
}
