package org.koin.ksp.generated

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
        single { SubsApi(get()) }
        factory { SubscriptionMapper() }
        single { SubscriptionStorageImpl(get(), get(), get(), get(), get()) } bind SubscriptionStorageGateway::class
    }
