package org.koin.ksp.generated

import app.di4.DefinitionFactory3
import app.subscription.SubscriptionMapper
import com.quarinix.feature.billingstorage.api.BillingStorageModule
import com.quarinix.feature.billingstorage.api.SubscriptionStorageGateway
import com.quarinix.feature.billingstorage.internal.data.api.SubsApi
import org.koin.core.module.Module
import org.koin.dsl.bind
import subscription.storage.SubscriptionStorageImpl

/**
 * The Koin module the annotation processor makes for [BillingStorageModule]: the stored user
 * subscription and the web API it is refreshed from.
 */
val BillingStorageModule.module: Module
    get() = org.koin.dsl.module {
        single { DefinitionFactory3(2)(this, it) as SubsApi }
        factory { DefinitionFactory3(3)(this, it) as SubscriptionMapper }
        single { DefinitionFactory3(1)(this, it) as SubscriptionStorageImpl } bind SubscriptionStorageGateway::class
    }
