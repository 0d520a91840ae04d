package app.connection2

/** What a failed call shows: its message and, for HTTP and API errors, a line with its code. */
data class CallErrorMessage(val message: String?, val code: String? = null)
