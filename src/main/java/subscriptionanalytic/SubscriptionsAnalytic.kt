package subscriptionanalytic

/**
 * The type of the subscription analytics that app.purchase.PaywallViewModel is handed (see
 * app.di4.DefinitionFactory 2). No compiling code calls a member of it yet, so none is declared.
 */
interface SubscriptionsAnalytic
