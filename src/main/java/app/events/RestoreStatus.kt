package app.events

/** Outcome of a restore of purchases, sent as the "result" parameter of "Restore finished". */
enum class RestoreStatus(val value: String) {
    SUCCESS("success"),
    FAIL("fail"),
}
