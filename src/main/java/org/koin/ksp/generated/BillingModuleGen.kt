/*
 * Declares six Koin singletons. Koin creates each one when it is first resolved, so the order of
 * the lines does not decide the order of creation. Five are built by DefinitionFactory2 and one by
 * DefinitionFactory3. Each result is cast to its concrete class, and a mismatch throws
 * ClassCastException at that first resolution.
 */
package org.koin.ksp.generated

import app.di4.DefinitionFactory2
import app.di4.DefinitionFactory3
import billing.BillingClientHolder
import billing.PurchaseProcessGateway
import billing.connect.BillingConnectorImpl
import billing.connect.BillingGatewayImpl
import billing.connect.CachedProductsRepository
import billing.connect.ProductsGatewayImpl
import billing.connect.PurchaseProcessGatewayImpl
import com.quarinix.feature.billing.api.BillingClientConnector
import com.quarinix.feature.billing.api.BillingModule
import com.quarinix.feature.billing.api.ProductsGateway
import com.quarinix.feature.billing.api.PurchaseGateway
import org.koin.core.module.Module
import org.koin.dsl.bind

/**
 * The Koin module the annotation processor makes for [BillingModule]: one Play Billing client
 * holder shared by the connector and the gateways.
 */
val BillingModule.module: Module
    get() = org.koin.dsl.module {
        // It has no bind, so consumers must ask for BillingClientHolder itself.
        single { DefinitionFactory2(25)(this, it) as BillingClientHolder }
        // It is also unbound and is resolvable only by its class.
        single { DefinitionFactory2(27)(this, it) as CachedProductsRepository }
        // Whoever asks for BillingClientConnector gets this connector instance.
        single { DefinitionFactory2(26)(this, it) as BillingConnectorImpl } bind BillingClientConnector::class
        // This is the only definition here built by DefinitionFactory3, and it is exposed as
        // PurchaseProcessGateway.
        single { DefinitionFactory3(0)(this, it) as PurchaseProcessGatewayImpl } bind PurchaseProcessGateway::class
        // Its PurchaseGateway binding is separate from the PurchaseProcessGateway binding above.
        single { DefinitionFactory2(29)(this, it) as BillingGatewayImpl } bind PurchaseGateway::class
        // Requests for ProductsGateway resolve to this single ProductsGatewayImpl.
        single { DefinitionFactory2(28)(this, it) as ProductsGatewayImpl } bind ProductsGateway::class
    }
