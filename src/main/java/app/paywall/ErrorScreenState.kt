/*
 * Error content: a message plus whether a repeat control is offered.
 */
package app.paywall

data class ErrorScreenState(
    val message: String,
    val showRepeat: Boolean,
)
