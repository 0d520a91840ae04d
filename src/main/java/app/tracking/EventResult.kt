package app.tracking

/** Outcome of a tracked operation, sent as the event's "result" parameter. */
enum class EventResult(val value: String) {
    SUCCESS("success"),
    FAIL("fail"),
}
