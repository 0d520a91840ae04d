package gateway

/**
 * Takes the deep links AppsFlyer reports (the web-onboarding e-mail link).
 */
interface DeepLinkGateway
