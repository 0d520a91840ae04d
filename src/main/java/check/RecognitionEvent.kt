package check

/** What the check screen's auto-snap controller is handed for each successful recognition. */
data class RecognitionEvent(val valid: Boolean)
