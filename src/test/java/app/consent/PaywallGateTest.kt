/*
 * Checks PaywallGate's document limit. The gate reads a subscription storage backed by a
 * WebApiFixture server and a stub document gateway whose Document count the test changes. With two
 * documents creation is allowed and with three it is refused. After a store purchase is added on
 * the fake server and verified with the FourthDocument source, creation is allowed again and the
 * server holds exactly one receipt, with context "fourth_document". Results are compared with
 * their timestamp zeroed by withoutTime.
 */
package app.consent

import androidx.paging.PagingData
import android.app.Application
import app.analytics.EventLogger
import app.flow6.Constants
import app.subscription.SubscriptionMapper
import com.quarinix.domain.common.PurchaseSource
import com.quarinix.domain.document.DocumentStorageGateway
import com.quarinix.domain.document.DocumentStorageItem
import com.quarinix.domain.document.DocumentStorageItemType
import com.quarinix.feature.billingstorage.internal.data.api.SubsApi
import com.quarinix.multiplatform.common.storage.api.entity.GeneralStorageResult
import com.quarinix.scanner.data.network.RecordingEventLogger
import com.quarinix.scanner.data.network.WebApiFixture
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import subscription.storage.SubscriptionStorageImpl

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaywallGateTest {

    /** Holds only a count of documents. */
    private class Documents(var count: Int) : DocumentStorageGateway {
        override fun rootDirectoryPagingSource(): Flow<PagingData<DocumentStorageItem>> = emptyFlow()
        override suspend fun getRootDirectoryContent(): List<DocumentStorageItem> = emptyList()
        override suspend fun getDirectoryContent(id: String): List<DocumentStorageItem> = emptyList()
        override suspend fun deleteDocument(id: String) {}
        override suspend fun markModified(id: String) {}
        override suspend fun markOpened(id: String) {}
        /**
         * Only the Document type reports the count and any other type gives zero, so the gate's
         * decision depends only on this number.
         */
        override suspend fun getDocumentsCountOfType(type: DocumentStorageItemType): Int =
            if (type == DocumentStorageItemType.Document) count else 0
    }

    @Test
    fun withoutPurchaseTheFourthDocumentGoesToThePaywall() = runBlocking {
        WebApiFixture().use { f ->
            EventLogger.delegate = RecordingEventLogger()
            val storage = SubscriptionStorageImpl(SubsApi(f.client()), SubscriptionMapper(), f.dataStore, f.json, object : Constants {})
            val documents = Documents(2)
            val gate = PaywallGate(storage, documents)

            assertEquals(GeneralStorageResult.Success(true, 0), gate.canCreateDocument().withoutTime())
            // With three documents stored, the next one would be the fourth, and the gate now
            // answers false.
            documents.count = 3
            assertEquals(GeneralStorageResult.Success(false, 0), gate.canCreateDocument().withoutTime())

            // The expiry is one day (86 400 000 ms) after now, so the purchase is still active
            // when it is verified on the next line.
            f.server.addStorePurchase("token-9", "unlimited.year", System.currentTimeMillis() + 86_400_000L)
            storage.verifyStoreSubscription("unlimited.year", "token-9", PurchaseSource.FourthDocument)
            assertEquals(GeneralStorageResult.Success(true, 0), gate.canCreateDocument().withoutTime())
            assertEquals("fourth_document", f.server.receipts().single().context)
        }
    }

    /**
     * A Success carries the time it was made; copying it with timestamp 0 lets equality ignore
     * that time. Any other result is returned unchanged.
     */
    private fun GeneralStorageResult<Boolean>.withoutTime() =
        (this as? GeneralStorageResult.Success)?.copy(timestamp = 0) ?: this
}
