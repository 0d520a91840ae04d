package com.quarinix.feature.textrecognizer.api

import android.app.Application
import android.content.ClipboardManager
import android.content.ContentProvider
import android.graphics.Bitmap
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.analytics.EventLogger
import app.document2.DocumentDao
import app.document2.DocumentPageDao
import app.document2.DocumentPageEntity
import app.document2.DocumentStorageEntity
import app.events.Event
import app.events.NavigationController
import app.events.PushRoute
import app.page.PageDao
import app.page.PageEntity
import app.page.PagePolygon
import app.viewer.ViewerAction
import com.quarinix.domain.document.DocumentStorageItemType
import com.quarinix.domain.document.page.PageFormat
import com.quarinix.feature.billing.api.PurchaseGateway
import com.quarinix.feature.billing.api.entity.RestorePurchaseResult
import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase
import com.quarinix.feature.viewer.api.ViewerScreenParams
import com.quarinix.scanner.R
import com.quarinix.scanner.data.network.RecordingEventLogger
import com.quarinix.scanner.data.network.WebApiFixture
import com.quarinix.stubs.billing.LocalBillingClient
import di.appModules
import document.PageSelectionEvent
import io.gallero.sdk.GalleroSDKInitializer
import io.ktor.client.HttpClient
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import model.PageImageSource
import page.storage.Configuration
import page.storage.DocumentImageSizeLimit
import page.storage.PageImageProvider
import testutil.await
import testutil.awaitRoom
import testutil.click
import testutil.nodes
import testutil.printed
import testutil.texts
import testutil.views
import viewer.ViewerViewModel

/**
 * The text recognizer in the app's own Koin graph, opened from the viewer of a stored document by
 * a subscribed user, reads the page in view through ML Kit's on-device recognizer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TextRecognizerScreenTest {
    private val product = "com.quarinix.scanner.subs.unlimited"
    private val controllers = mutableListOf<ActivityController<ComponentActivity>>()

    @Before
    fun setUp() {
        // Frames come as the looper's clock moves on, so the spinner's endless animation lets
        // the looper idle while the recognizer works.
        ShadowChoreographer.setPaused(true)
        LocalBillingClient.reset()
        EventLogger.delegate = RecordingEventLogger()
    }

    @After
    fun tearDown() {
        controllers.forEach { it.pause().stop().destroy() }
        awaitRoom()
        GlobalContext.get().get<DocumentDatabase>().close()
        stopKoin()
        LocalBillingClient.reset()
        EventLogger.delegate = null
    }

    /** The text recognizer's screen, opened on the route the viewer sent. */
    private fun show(route: Event): ComponentActivity {
        val params = (route as PushRoute).params as TextRecognizerScreenParams
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup().also { controllers += it }
        controller.get().setContent { TextRecognizerScreen(params, object : NavigationController { override fun navigate(route: Event) {} }) }
        return controller.get()
    }

    @Test
    fun aSubscribersViewerOpensTheRecognizerOnEachPageAndCopyTakesItsText() = WebApiFixture().use { f ->
        val app = ApplicationProvider.getApplicationContext<Application>()
        val koin = startKoin {
            androidContext(app)
            modules(appModules + module {
                single<HttpClient> { f.client() }
                single<DataStore<Preferences>> { f.dataStore }
            })
        }.koin
        // What the app's start does besides Koin: the SDK (its licence refused) and ML Kit's init
        // provider, which Android starts with the app and Robolectric does not.
        GalleroSDKInitializer().license(app, "YOUR_GALLERO_SDK_LICENSE_KEY").initialize(app)
        val provider = app.packageManager.resolveContentProvider("${app.packageName}.mlkitinitprovider", 0)!!
        @Suppress("UNCHECKED_CAST")
        Robolectric.setupContentProvider(Class.forName(provider.name) as Class<ContentProvider>, provider.authority)

        // The store holds a purchase that the web API verifies: restoring it subscribes the user.
        f.server.addStorePurchase("token-1", product, System.currentTimeMillis() + 30L * 86_400_000)
        LocalBillingClient.setPurchase(product, "token-1")
        @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
        val restored = GlobalScope.async(Dispatchers.IO) { koin.get<PurchaseGateway>().restorePurchase(null) }
        await { restored.isCompleted }
        assertEquals(RestorePurchaseResult.Ok, runBlocking { restored.await() })

        // A document of two pages, each printed with two lines, stored as the scanner stores pages.
        val pages = listOf(listOf("INVOICE NUMBER", "PAID IN FULL"), listOf("DELIVERY NOTE", "THANK YOU"))
        val ids = pages.map { lines ->
            val image = printed(600, 200, *lines.toTypedArray())
            val bitmap = Bitmap.createBitmap(image.getRGB(0, 0, 600, 200, null, 0, 600), 600, 200, Bitmap.Config.ARGB_8888)
            koin.get<PageImageProvider>().pageStorageProcessor
                .createPage(bitmap, Configuration(true, true, DocumentImageSizeLimit(), 1f, 0, PageImageSource.MANUAL_SNAP), "d1").imageId
        }
        runBlocking {
            koin.get<DocumentDao>().insert(DocumentStorageEntity("d1", "Scan_d1", Date(), DocumentStorageItemType.Document, "0", Date(), Date(), 1))
            koin.get<PageDao>().insert(ids.map { PageEntity(it, PagePolygon(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f), null, PageFormat.Original, 0, "NONE") })
            koin.get<DocumentPageDao>().insertAll(ids.mapIndexed { i, id -> DocumentPageEntity(id, "d1", i) })
        }

        // The viewer of the document: Recognize text on the page in view opens the recognizer.
        val viewer: ViewerViewModel = koin.get { parametersOf(ViewerScreenParams("d1"), SavedStateHandle()) }
        val routes = mutableListOf<Event>()
        val collector = CoroutineScope(Dispatchers.Main.immediate)
        collector.launch { viewer.asFlow().collect { routes += it } }
        await { viewer.stateFlow.value.pages.size == 2 }
        pages.forEachIndexed { i, lines ->
            // The page list hands the page in view to the viewer as it scrolls.
            viewer.dispatch(PageSelectionEvent(i))
            viewer.dispatch(ViewerAction.RecognizeTextClick)
            await { routes.size == i + 1 }
            val activity = show(routes.last())
            val text = lines.joinToString("\n")
            await { views(activity).flatMap { nodes(it) }.any { text in texts(it) } }

            click(activity, activity.getString(R.string.text_recognizer_copy))
            val clipboard = activity.getSystemService(ClipboardManager::class.java)!!
            await { clipboard.primaryClip?.getItemAt(0)?.text == text }
        }
        collector.cancel()
    }
}
