package app.capture

/**
 * How a page was taken, as the analytics events name it.
 */
enum class CaptureMode(val value: String) {
    AUTO("auto"),
    MANUAL("manual"),
}
