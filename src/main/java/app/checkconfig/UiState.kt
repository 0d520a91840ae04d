package app.checkconfig

/**
 * The check screen's user guidance texts (JSON: start scanning, scanning, capturing, processing);
 * a null text shows as empty.
 */
data class UiState(val scanHint: String?, val resultHint: String?, val statusHints: String?, val feedbackMessages: String?)
