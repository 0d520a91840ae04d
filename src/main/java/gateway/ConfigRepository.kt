package gateway

/**
 * Tells whether this is the app's first launch (a stored flag), as the startup experiments take it.
 */
interface ConfigRepository
