package app.services

/**
 * Asks the user for consent (GDPR/TCF) before attribution starts.
 */
interface ConsentProvider
