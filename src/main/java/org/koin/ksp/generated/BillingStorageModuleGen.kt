package org.koin.ksp.generated

import app.subscription.SubscriptionMapper
import com.quarinix.feature.billingstorage.api.BillingStorageModule
import com.quarinix.feature.billingstorage.api.SubscriptionStorageGateway
import com.quarinix.feature.billingstorage.internal.data.api.SubsApi
import org.koin.core.module.Module
import subscription.storage.SubscriptionStorageImpl

/**
 * The Koin module that the annotation processor makes for [BillingStorageModule]: the
 * subscription API, its mapper and the storage that syncs them (the same constructors as
 * app.di4.DefinitionFactory3 1-3). HttpClient, DataStore, Json and Constants come from the app's
 * modules.
 */
val BillingStorageModule.module: Module
    get() = org.koin.dsl.module {
        factory { SubsApi(get()) }
        factory { SubscriptionMapper() }
        single<SubscriptionStorageGateway> { SubscriptionStorageImpl(get(), get(), get(), get(), get()) }
    }
