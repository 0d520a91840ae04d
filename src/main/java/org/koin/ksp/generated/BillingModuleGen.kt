package org.koin.ksp.generated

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

/**
 * The Koin module that the annotation processor makes for [BillingModule]: one billing client
 * holder and product cache shared by the connector, the products, purchase and purchase-process
 * gateways (the same constructors as app.di4.DefinitionFactory2 25-28 and DefinitionFactory3 0).
 * The subscription port it needs comes from the app's modules.
 */
val BillingModule.module: Module
    get() = org.koin.dsl.module {
        single { BillingClientHolder(get()) }
        single<BillingClientConnector> { BillingConnectorImpl(get()) }
        single { CachedProductsRepository().apply { products = emptyList() } }
        single<ProductsGateway> { ProductsGatewayImpl(get(), get(), get()) }
        single<PurchaseProcessGateway> { PurchaseProcessGatewayImpl(get(), get()) }
        single<PurchaseGateway> { BillingGatewayImpl(get(), get(), get(), get()) }
    }
