/*
 * Checks the document storage bindings of the app's Koin graph, which Robolectric's app start
 * builds. SignatureGateway is replaced with a proxy whose every call throws. One test stores
 * documents through the DAO and drives the create-document gate and the scan list paywall actor,
 * with subscriptions served by the local web API. The other saves a text object, rotates its page
 * twice and reads back the turned layout. tearDown closes the database before stopping Koin.
 */
package data.document

import androidx.compose.runtime.Composable
import app.analytics.EventLogger
import app.document.actions.RotatePagesAction
import app.document.actions.ShowGridAction
import app.document2.DocumentDao
import app.document2.DocumentStorageEntity
import app.events.Event
import app.events.NavigationController
import app.events.PushRoute
import app.events.SharedEventEmitter
import app.scanlist.effects.ScanListPaywallActor
import app.scanlist.effects.ScanRequestAction
import com.quarinix.domain.document.DocumentStorageGateway
import com.quarinix.domain.document.DocumentStorageItemType
import app.documentstorage.IxriDexRepository
import app.documentstorage.SettledSignatureRepository
import app.ixridex.IxriDexDaoBase
import com.quarinix.domain.document.objects.IxriDexGateway
import com.quarinix.domain.document.objects.SettledSignatureGateway
import com.quarinix.domain.document.objects.SignatureGateway
import com.quarinix.domain.document.page.PageGateway
import editor.model.Font
import editor.model.IxriDex
import editor.model.LayoutPosition
import editor.model.LayoutSize
import editor.model.PageObjectLayout
import editor.model.SignatureColor
import editor.model.TextStyle
import java.lang.reflect.Proxy
import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase
import com.quarinix.feature.scanlist.api.dependencies.ScanListNavigationPort
import com.quarinix.multiplatform.common.storage.api.entity.GeneralStorageResult
import com.quarinix.scanner.data.network.WebApiFixture
import app.flow6.Constants
import app.subscription.SubscriptionMapper
import com.quarinix.feature.billingstorage.api.SubscriptionStorageGateway
import com.quarinix.feature.billingstorage.internal.data.api.SubsApi
import subscription.storage.SubscriptionStorageImpl
import gateway.CreateDocumentConditionGateway
import java.util.Date
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import scanlist.adapters.CreateDocumentAdapter

/**
 * The document storage as the app's Koin (the real app start) gives it; only the signatures'
 * gateway, not back yet, is a stand-in holding nothing.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentStorageRepositoryTest {
    /**
     * This runs in the constructor, so the throwing SignatureGateway is bound before any test
     * resolves it.
     */
    private val koin = GlobalContext.get().also {
        loadKoinModules(module {
            single { noObjects<SignatureGateway>() }
        })
    }

    /**
     * Every method, including toString and equals, throws, so any use of the gateway shows up as a
     * failure.
     */
    private inline fun <reified G> noObjects(): G = Proxy.newProxyInstance(G::class.java.classLoader, arrayOf(G::class.java)) { _, _, _ ->
        throw UnsupportedOperationException()
    } as G

    /** Only the paywall route is asked for here. */
    private object Routes : ScanListNavigationPort {
        @Composable
        override fun sharingScreen(flow: Flow<*>, navigator: NavigationController) {}
        override fun openScannerRoute(): Event = PushRoute("scanner")
        override fun openDocumentRoute(documentId: String): Event = PushRoute("viewer")
        /**
         * The result key becomes part of the route, which is how the test sees
         * paywall/scanner_paywall.
         */
        override fun openPaywallRoute(resultKey: String): Event = PushRoute("paywall/$resultKey")
        override fun openImportFromGalleryRoute(): Event = PushRoute("importfrom")
        override fun openImportFilesRoute(): Event = PushRoute("importfrom")
    }

    @After
    fun tearDown() {
        // The database comes from Koin, so it is closed while the graph still exists.
        koin.get<DocumentDatabase>().close()
        stopKoin()
        EventLogger.delegate = null
    }

    /**
     * Only the id and name vary; the dates are the current time.
     */
    private fun document(id: String) =
        DocumentStorageEntity(id, "Scan_$id", Date(), DocumentStorageItemType.Document, "0", Date(), Date(), 1)

    /**
     * The home screen's create-document gate counts the stored documents through the bound
     * storage gateway: two are free; with a third and no subscription a new scan opens the paywall.
     */
    @Test
    fun twoDocumentsAreFreeAndTheThirdWithoutSubscriptionOpensThePaywall() = runBlocking {
        WebApiFixture().use { f ->
            // Subscriptions come from the web-API stand-in (no account, no subscription).
            loadKoinModules(module {
                // Loaded inside the fixture because the binding needs the fixture's client,
                // DataStore and Json.
                single<SubscriptionStorageGateway> { SubscriptionStorageImpl(SubsApi(f.client()), SubscriptionMapper(), f.dataStore, f.json, object : Constants {}) }
            })
            assertTrue(koin.get<DocumentStorageGateway>() is DocumentStorageRepository)
            assertTrue(koin.get<SettledSignatureGateway>() is SettledSignatureRepository)
            assertTrue(koin.get<IxriDexGateway>() is IxriDexRepository)
            val dao = koin.get<DocumentDao>()
            // Stores d0 and d1, two documents within the free count.
            repeat(2) { dao.insert(document("d$it")) }
            val gate = koin.get<CreateDocumentConditionGateway>()
            assertEquals(true, (gate.canCreateDocument() as GeneralStorageResult.Success).payload)

            // The third document turns the gate's answer to false.
            dao.insert(document("d2"))
            assertEquals(false, (gate.canCreateDocument() as GeneralStorageResult.Success).payload)
            val navigation = SharedEventEmitter()
            // UNDISPATCHED subscribes the collector right away, before the actor runs, so the
            // route it emits is not missed.
            val route = async(start = CoroutineStart.UNDISPATCHED) { navigation.asFlow().first() }
            val actor = ScanListPaywallActor(navigation, Routes, CreateDocumentAdapter(gate))
            // The actor gets no state and a single scan request; toList returns once the actor's
            // flow completes.
            val emitted = withTimeout(10_000) { actor.act(emptyFlow(), flowOf(ScanRequestAction)).toList() }
            assertEquals(PushRoute("paywall/scanner_paywall"), withTimeout(10_000) { route.await() })
            // Besides pushing the route, the actor emits exactly one RotatePagesAction.INSTANCE.
            assertEquals(listOf<Any?>(RotatePagesAction.INSTANCE), emitted)
        }
    }

    /** A text turns with its page: a quarter turn of a 0.5-ratio page moves and rescales it. */
    @Test
    fun aTextsLayoutTurnsWithItsPage() = runBlocking {
        // Answers only getFilteredPageRatio, with 0.5; any other call throws, so the rotation must
        // need nothing else from this gateway.
        val pages = Proxy.newProxyInstance(PageGateway::class.java.classLoader, arrayOf(PageGateway::class.java)) { _, m, _ ->
            if (m.name == "getFilteredPageRatio") 0.5f else throw UnsupportedOperationException()
        } as PageGateway
        // Built directly so it uses the proxy page gateway, while the DAO still comes from the
        // app's database.
        val texts = IxriDexRepository(koin.get<IxriDexDaoBase>(), pages)
        val layout = PageObjectLayout(LayoutPosition(0.2f, 0.3f), LayoutSize(0.4f, 0.1f), 300f)
        texts.save(listOf(IxriDex("t", "p", "Hi", layout, SignatureColor.Black, Font.Arial, setOf(TextStyle.Bold, TextStyle.Underline))))
        texts.rotate("p", 2)
        texts.rotate("p", 3)
        val turned = texts.getForPages(listOf("p")).single()
        val l = turned.layout
        // Values are rounded to three decimals before comparing. Position goes from (0.2, 0.3) to
        // (0.7, 0.2) and size from 0.4 x 0.1 to 0.2 x 0.2. The angle goes from 300 to 30, since
        // 300 + 90 wraps past 360.
        assertEquals(listOf(0.7f, 0.2f, 0.2f, 0.2f, 30f), listOf(l.position.x, l.position.y, l.size.width, l.size.height, l.angle).map { Math.round(it * 1000) / 1000f })
        // Styles survive the save and both rotations unchanged.
        assertEquals(setOf(TextStyle.Bold, TextStyle.Underline), turned.styles)
    }
}
