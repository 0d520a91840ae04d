package app.services

/**
 * The support-chat (Intercom) gateway, as the consent manager and the settings chat port take it.
 */
interface PageRepository
