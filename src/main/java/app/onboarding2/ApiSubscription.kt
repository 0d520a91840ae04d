package app.onboarding2

/**
 * A subscription as the web API lists it. W2WGatewayImpl only names it, as the element type of
 * the empty payload that stands for "no subscription".
 */
class ApiSubscription
