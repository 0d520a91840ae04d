/*
 * Tests the document-sharing view model in a Koin container each test starts itself, since the
 * plain Application in the config runs no app start. The container holds the screen's generated
 * module plus bindings whose calls are recorded in the test's fields: exported document ids,
 * shared URI and name pairs, and scheduled reviews. Subscription storage is real storage over the
 * web fixture, so the subscription state comes from what the fixture's server holds. A test calls
 * viewModel once, dispatches actions and polls the main looper until the events, state or messages
 * it checks have arrived; tearDown stops Koin for the next test.
 */
package viewmodel

import action.ShareTargetPicked
import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Looper
import app.analytics.EventLogger
import app.events.Event
import app.events.PushRoute
import app.flow6.Constants
import app.quabetor.actions.DocumentCopiedAction
import app.quabetor.actions.DocumentSharedAction
import app.sharing.SharePdfAction
import app.subscription.SubscriptionMapper
import com.quarinix.domain.common.PurchaseSource
import com.quarinix.domain.document.DocumentContentGateway
import com.quarinix.domain.document.DocumentContentGatewayFactory
import com.quarinix.domain.document.shipping.DocumentExportGateway
import com.quarinix.feature.billingstorage.api.SubscriptionStorageGateway
import com.quarinix.feature.quabetor.api.QuabeTorScreenModule
import com.quarinix.feature.quabetor.api.dependencies.QuabeTorNavPort
import com.quarinix.feature.quabetor.api.dependencies.ReviewDialogPort
import com.quarinix.scanner.R
import com.quarinix.scanner.data.network.RecordingEventLogger
import com.quarinix.scanner.data.network.WebApiFixture
import flows.FlowService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.ksp.generated.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import subscription.storage.SubscriptionStorageImpl
import com.quarinix.feature.billingstorage.internal.data.api.SubsApi

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DocumentSharingViewModelTest {

    /**
     * These fields are filled by the Koin bindings below and start fresh for each test, because
     * JUnit creates a new instance for each one.
     */
    private val exported = mutableListOf<String>()
    private val shared = mutableListOf<Pair<Uri?, String>>()
    private var reviewsScheduled = 0

    private fun viewModel(f: WebApiFixture, storage: SubscriptionStorageGateway): DocumentSharingViewModel {
        // startKoin fails while a container is already running, so this may be called only once
        // per test; tearDown's stopKoin is what allows the next call.
        val koin = startKoin {
            modules(QuabeTorScreenModule().module, module {
                single { FlowService(getKoin()) }
                single<Context> { f.context }
                single { storage }
                // A real dispatchers implementation, so the view model's background work runs off
                // the main thread and the tests must poll.
                single<app.coroutines.AppDispatchers> { app.flow6.AppDispatchersImpl() }
                single<ReviewDialogPort> {
                    object : ReviewDialogPort {
                        override fun showRating() = Unit
                        override fun scheduleShowReviewOnOpen() { reviewsScheduled++ }
                    }
                }
                single<QuabeTorNavPort> {
                    object : QuabeTorNavPort {
                        override fun paywallRoute(): Event = PushRoute("paywall/")
                        override fun shareImagesIntent(uris: List<Uri>, docName: String) = false
                        /**
                         * Returns true, as a launched share would, after recording the URI and
                         * name so the test can check what was passed.
                         */
                        override fun sharePdfIntent(fileUri: Uri?, docName: String): Boolean {
                            shared += fileUri to docName
                            return true
                        }
                    }
                }
                single<DocumentExportGateway> {
                    object : DocumentExportGateway {
                        override suspend fun prepareJpgPages(documentId: String) = emptyList<Uri>()
                        override suspend fun preparePdfDocument(documentId: String, exportDpi: Int): Uri? {
                            exported += documentId
                            return Uri.parse("file:///cache/$documentId.pdf")
                        }
                    }
                }
                single<DocumentContentGatewayFactory> {
                    object : DocumentContentGatewayFactory {
                        override fun create(documentId: String) = object : DocumentContentGateway {
                            override suspend fun getParentId() = "root"
                            // "Invoice" is the name the shared pair is expected to carry. The
                            // share action takes the document's name from this gateway, not from
                            // the id.
                            override suspend fun getName() = "Invoice"
                            override suspend fun getPages() = emptyList<String>()
                            override fun observeName() = emptyFlow<String>()
                            override fun observePages() = emptyFlow<List<com.quarinix.domain.document.page.Page>>()
                            override suspend fun rearrangePages(orderedIds: List<String>) = Unit
                            override suspend fun setName(name: String) = Unit
                        }
                    }
                }
            })
        }.koin
        // The view model is resolved from the container just started, so it receives every binding
        // above.
        return koin.get()
    }

    /**
     * Polls with a 10 s cap and no failure on timeout; the following assertions report a miss.
     */
    private fun awaitMain(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun withoutASubscriptionSharingOpensThePaywallAndExportsNothing() = WebApiFixture().use { f ->
        EventLogger.delegate = RecordingEventLogger()
        // No purchase is put on the fixture's server here, so the storage reports no subscription.
        val storage = SubscriptionStorageImpl(SubsApi(f.client()), SubscriptionMapper(), f.dataStore, f.json, object : Constants {})
        val vm = viewModel(f, storage)
        val events = mutableListOf<Event>()
        val collector = CoroutineScope(Dispatchers.Main.immediate)
        collector.launch { vm.asFlow().collect { events += it } }

        vm.dispatch(ShareTargetPicked("doc-5"))
        awaitMain { events.isNotEmpty() }
        collector.cancel()

        // Only the paywall route is emitted, and the sheet is never opened.
        assertEquals(listOf<Event>(PushRoute("paywall/")), events)
        assertNull(vm.state.value.sharingState)
        assertEquals(emptyList<String>(), exported)
    }

    @Test
    fun withASubscriptionThePdfIsExportedSharedAndTheSheetCloses() = WebApiFixture().use { f ->
        EventLogger.delegate = RecordingEventLogger()
        val storage = SubscriptionStorageImpl(SubsApi(f.client()), SubscriptionMapper(), f.dataStore, f.json, object : Constants {})
        // The purchase expires one day (86,400,000 ms) from now, so it is active when verified
        // just below.
        f.server.addStorePurchase("token-3", "unlimited.year", System.currentTimeMillis() + 86_400_000L)
        // Verifying before the view model exists means its subscription check already finds an
        // active subscription.
        runBlocking { storage.verifyStoreSubscription("unlimited.year", "token-3", PurchaseSource.Export) }
        val vm = viewModel(f, storage)

        vm.dispatch(ShareTargetPicked("doc-5"))
        // Both conditions are needed: the sharing state can be set while the subscription check is
        // still running.
        awaitMain { vm.state.value.sharingState != null && !vm.state.value.isCheckingSubs }
        assertEquals("doc-5" to false, vm.state.value.sharingState?.documentId to vm.state.value.isCheckingSubs)
        vm.dispatch(SharePdfAction)
        // The share is recorded before the sheet closes, so waiting for both covers the whole
        // export-then-share path.
        awaitMain { shared.isNotEmpty() && vm.state.value.sharingState == null }

        assertEquals(listOf("doc-5"), exported)
        assertEquals(listOf(Uri.parse("file:///cache/doc-5.pdf") to "Invoice"), shared)
        // A successful PDF share schedules a review prompt exactly once.
        assertEquals(1, reviewsScheduled)
        assertNull(vm.state.value.sharingState)
    }

    @Test
    fun sharedAndCopiedDocumentsAreToldAsOneShotMessages() = WebApiFixture().use { f ->
        val storage = SubscriptionStorageImpl(SubsApi(f.client()), SubscriptionMapper(), f.dataStore, f.json, object : Constants {})
        val vm = viewModel(f, storage)
        val messages = mutableListOf<String>()
        val collector = CoroutineScope(Dispatchers.Main.immediate)
        // Messages are collected from the store's own stream, which the view model's event flow
        // does not carry.
        collector.launch { vm.store.messages.collect { messages += it } }

        vm.dispatch(DocumentSharedAction)
        // Picking a target between the two produces no message, so exactly two are expected, in
        // dispatch order.
        vm.dispatch(ShareTargetPicked("doc-5"))
        vm.dispatch(DocumentCopiedAction)
        awaitMain { messages.size == 2 }
        collector.cancel()

        assertEquals(listOf(f.context.getString(R.string.share_document_saved), f.context.getString(R.string.share_document_copied)), messages)
    }
}
