package purchase

/** The purchase-flow gateway, as app.di4.DefinitionFactory2 names it. */
typealias PurchaseProcessGateway = billing.PurchaseProcessGateway
