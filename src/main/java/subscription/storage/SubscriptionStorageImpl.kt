/*
 * Keeps the user's subscription in three places: a 30-second in-memory cache, a JSON copy in
 * DataStore, and the server reached through subsApi. getSubscription serves the cache while it is
 * fresh and otherwise calls saveSubscription, which passes the cache to generalCachedNetworkCall,
 * logs product events and persists the JSON. verifyStoreSubscription sends a store receipt and
 * stores the result only when it is active. One mutex serializes the refresh and verify paths.
 */
package subscription.storage

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.analytics.EventLogger
import app.flow6.Constants
import app.subscription.SubscriptionMapper
import app.support.invokeAndGet
import app.support.sendValue
import com.quarinix.domain.common.PurchaseSource
import com.quarinix.domain.common.subscription.UserSubscription
import com.quarinix.domain.common.subscription.details
import com.quarinix.domain.common.subscription.isActive
import com.quarinix.feature.billingstorage.api.SubscriptionStorageGateway
import com.quarinix.feature.billingstorage.internal.data.api.SendReceiptRequest
import com.quarinix.feature.billingstorage.internal.data.api.SubsApi
import com.quarinix.multiplatform.common.storage.api.call.generalCachedNetworkCall
import com.quarinix.multiplatform.common.storage.api.call.generalLocalCall
import com.quarinix.multiplatform.common.storage.api.call.generalNetworkCall
import com.quarinix.multiplatform.common.storage.api.dependencies.IgnoreQueryStorageWrapper
import com.quarinix.multiplatform.common.storage.api.dependencies.MemoryLocalStorage
import com.quarinix.multiplatform.common.storage.api.dependencies.TimestampStorageWrapper
import com.quarinix.multiplatform.common.storage.api.entity.GeneralStorageResult
import com.quarinix.multiplatform.common.storage.api.entity.getPayloadOrNull
import com.quarinix.multiplatform.common.storage.api.entity.getPayloadOrThrow
import com.quarinix.multiplatform.common.storage.api.entity.isSuccess
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json

internal class SubscriptionStorageImpl(
    private val subsApi: SubsApi,
    private val mapper: SubscriptionMapper,
    private val datastore: DataStore<Preferences>,
    private val json: Json,
    private val dispatchers: Constants,
) : SubscriptionStorageGateway {
    // In-memory cache whose entry expires after 30 seconds
    private val cache = TimestampStorageWrapper(
        IgnoreQueryStorageWrapper(MemoryLocalStorage<Unit, UserSubscription>()),
        30_000L,
    )

    /**
     * Held by both getSubscription and verifyStoreSubscription, so a refresh and a receipt check
     * run one at a time and cannot interleave their cache and DataStore writes.
     */
    private val mutex = Mutex()

    /**
     * A missing key and a string that fails to decode both yield UserSubscription.Inactive, so
     * callers never see null.
     */
    private suspend fun readSavedSubscription(): UserSubscription {
        return datastore.invokeAndGet(SubscriptionKeys.SUBSCRIPTION)
            ?.let { raw -> runCatching { json.decodeFromString(UserSubscription.serializer(), raw) }.getOrNull() }
            ?: UserSubscription.Inactive
    }

    /**
     * Reads only DataStore, not the cache or the network, so it returns the last persisted value
     * even when the cache entry is empty or expired.
     */
    override suspend fun getLastSavedSubscription(): UserSubscription {
        return readSavedSubscription()
    }

    private suspend fun saveSubscription(): GeneralStorageResult<UserSubscription> {
        val result = generalCachedNetworkCall(
            Unit,
            dispatchers,
            cache,
            mapper,
        ) {
            subsApi.getSubscription()
        }
        val subscription = result.getPayloadOrNull()
        if (subscription != null) {
            // The logged renew product is the product id only when auto-renew is on;
            // isAutoRenewEnabled false or null details both give an empty string.
            val renewProductId = if (subscription.details?.isAutoRenewEnabled == true) {
                subscription.details?.productId.orEmpty()
            } else {
                ""
            }
            EventLogger.onMessage("renew_product", renewProductId)
            EventLogger.onMessage(
                "subscription_product",
                subscription.details?.productId.orEmpty(),
            )
            // Runs only for a non-null payload, so a failed fetch leaves the previously saved JSON
            // in place.
            datastore.sendValue(SubscriptionKeys.SUBSCRIPTION, json.encodeToString(UserSubscription.serializer(), subscription))
        }
        return result
    }

    override suspend fun getSubscription(forceRefresh: Boolean): GeneralStorageResult<UserSubscription> {
        return mutex.withLock {
            (if (!forceRefresh && !cache.isExpired(Unit)) {
                generalLocalCall(
                    Unit,
                    dispatchers,
                    cache,
                ).takeIf { it.isSuccess }
            } else {
                null
            }) ?: saveSubscription()
        }
    }

    override fun observeSubscription(): Flow<UserSubscription?> {
        return cache.observe(Unit).map { it }
    }

    override suspend fun verifyStoreSubscription(
        productId: String,
        purchaseToken: String,
        source: PurchaseSource?,
    ): GeneralStorageResult<UserSubscription> {
        return mutex.withLock {
            val verifyResult = generalNetworkCall(
                Unit,
                dispatchers,
                { subsApi.sendReceipt(SendReceiptRequest(productId, purchaseToken, source?.rawValue)) },
                mapper,
            )
            val subscription = verifyResult.getPayloadOrNull()

            // Only an active subscription is cached and persisted; an inactive or failed
            // verification is returned to the caller without replacing the stored state.
            if (subscription?.isActive() == true) {
                cache.write(Unit, verifyResult.getPayloadOrThrow())
                datastore.sendValue(SubscriptionKeys.SUBSCRIPTION, json.encodeToString(UserSubscription.serializer(), subscription))
            }
            verifyResult
        }
    }
}
