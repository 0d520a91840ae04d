package gateway

/**
 * Keeps the remotely configured SDK keys for the next start of the app.
 */
interface SdkKeyGateway
