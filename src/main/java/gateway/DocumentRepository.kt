package gateway

/**
 * The review events: the signal that opens the review dialog and the flag that shows it on the next
 * open of the app.
 */
interface DocumentRepository
