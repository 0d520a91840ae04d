package org.koin.ksp.generated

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
        single { BillingClientHolder(get()) }
        single { CachedProductsRepository() }
        single { BillingConnectorImpl(get()) } bind BillingClientConnector::class
        single { DefinitionFactory3(0)(this, it) as PurchaseProcessGatewayImpl } bind PurchaseProcessGateway::class
        single { BillingGatewayImpl(get(), get(), get(), get()) } bind PurchaseGateway::class
        single { ProductsGatewayImpl(get(), get(), get()) } bind ProductsGateway::class
    }
