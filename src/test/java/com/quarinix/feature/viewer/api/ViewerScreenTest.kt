/*
 * Drives the viewer screen under Robolectric inside the Koin graph already held by GlobalContext.
 * Each test seeds a document, its page rows and images through the DAOs and PageImageProvider,
 * then sets the screen's content. It taps entries by label, searching the semantics trees of every
 * captured Compose root. Results are checked through the view model's state, the routes sent to
 * the navigation controller, or the database.
 */
package com.quarinix.feature.viewer.api

import testutil.awaitRoom
import android.graphics.Bitmap
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.analytics.EventLogger
import app.document2.DocumentDao
import app.document2.DocumentPageDao
import app.document2.DocumentPageEntity
import app.document2.DocumentStorageEntity
import app.events.Event
import app.events.NavigationController
import app.events.PushRoute
import com.quarinix.feature.rearrange.api.RearrangeScreen
import com.quarinix.feature.rearrange.api.RearrangeScreenParams
import rearrange.RearrangeViewModel
import app.page.PageDao
import app.page.PageEntity
import app.page.PagePolygon
import com.quarinix.domain.document.DocumentStorageItemType
import com.quarinix.domain.document.page.PageFormat
import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase
import java.time.Duration
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.compose.koinViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import page.storage.FileVariant
import page.storage.PageImageProvider
import viewer.ViewerViewModel
import app.flow6.Constants
import app.subscription.SubscriptionMapper
import com.quarinix.domain.common.PurchaseSource
import com.quarinix.feature.billingstorage.api.SubscriptionStorageGateway
import com.quarinix.feature.billingstorage.internal.data.api.SubsApi
import com.quarinix.feature.paywall.api.PaywallRegistry
import com.quarinix.feature.paywall.api.PaywallScreenParams
import com.quarinix.scanner.data.network.WebApiFixture
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import subscription.storage.SubscriptionStorageImpl

/**
 * The viewer screen in the app's own Koin graph over a stored document: its page list, header and
 * menu sheet, found and tapped through the semantics of every Compose window (the sheet has its own).
 * The documents have no pages: a page's loading indicator animates endlessly, which keeps
 * Robolectric's main looper from ever going idle.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ViewerScreenTest {
    /**
     * Read when the test instance is built, so a Koin context must already be running by then.
     */
    private val koin = GlobalContext.get()
    private val roots = mutableListOf<ViewRootForTest>()
    /**
     * Every route the screen's navigation controller receives, in order.
     */
    private val routes = mutableListOf<Event>()
    /**
     * Assigned inside setContent, so it exists only once the first composition has run.
     */
    private lateinit var viewModel: ViewerViewModel
    /**
     * tearDown reads it, so every test must call openViewer first.
     */
    private lateinit var controller: ActivityController<ComponentActivity>

    @After
    fun tearDown() {
        // The callback is static; clearing it keeps windows created later from being added to this
        // instance's list.
        ViewRootForTest.onViewCreatedCallback = null
        // Destroyed, so the endless indicator stops, and the looper run, so that no dispatch of
        // Compose's main-thread dispatcher is left queued when Robolectric clears the looper.
        controller.pause().stop().destroy()
        awaitRoom()
        // Closed while Koin still runs, since the database is fetched from the graph.
        koin.get<DocumentDatabase>().close()
        stopKoin()
        EventLogger.delegate = null
    }

    private fun idleUntil(until: () -> Boolean) {
        // Bounded by wall-clock time: after 10 seconds it returns without failing, leaving the
        // caller's assert or !! to report.
        val end = System.currentTimeMillis() + 10_000
        while (!until() && System.currentTimeMillis() < end) {
            // Each pass moves the looper's clock 50 ms and runs what falls due; the short sleep
            // lets background work such as Room queries progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }

    /**
     * Only attached roots count, so a dismissed sheet or an activity already destroyed drops out;
     * merging folds a button's child text into the clickable node.
     */
    private fun nodes(): List<SemanticsNode> =
        roots.filter { it.view.isAttachedToWindow }.flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }

    /**
     * A node with text "Rename" gives "Rename"; an icon described as "Document menu" gives that; a
     * node with both gives them joined by ", ".
     */
    private fun SemanticsNode.label(): String =
        (config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()).joinToString()

    /**
     * An exact match, taking the first node in root order.
     */
    private fun node(label: String) = nodes().firstOrNull { it.label() == label }

    private fun click(label: String) {
        idleUntil { node(label) != null }
        // Calls the OnClick action directly rather than sending a touch; !! throws if the node has
        // no click action.
        node(label)!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** The document's pages, each with its stored image. */
    private fun openViewer(id: String, pages: List<String>) {
        EventLogger.delegate = EventLogger.DEBUG
        runBlocking {
            // The page ids double as the image ids saved below.
            koin.get<DocumentDao>().insert(DocumentStorageEntity(id, "Scan_$id", Date(), DocumentStorageItemType.Document, "0", Date(), Date(), 1))
            koin.get<PageDao>().insert(pages.map { PageEntity(it, PagePolygon(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f), null, PageFormat.Original, 0, "NONE") })
            koin.get<DocumentPageDao>().insertAll(pages.mapIndexed { i, page -> DocumentPageEntity(page, id, i) })
        }
        pages.forEach {
            // A blank 300×400 image is stored as each page's DOCUMENT variant.
            koin.get<PageImageProvider>().saveImage(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888), it, id, FileVariant.DOCUMENT)
        }
        // Set before setup so the activity's own root is captured.
        ViewRootForTest.onViewCreatedCallback = { roots += it }
        val params = ViewerScreenParams(id)
        controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val activity = controller.get()
        activity.setContent {
            ViewerScreen(params, object : NavigationController { override fun navigate(route: Event) { routes += route } })
            // Built with the same parameters in the same activity, so it resolves to the instance
            // the screen uses.
            viewModel = koinViewModel { parametersOf(params) }
        }
        // With no pages the size check holds at once, so the wait is for documentId to load.
        idleUntil { viewModel.stateFlow.value.documentId != null && viewModel.stateFlow.value.pages.size == pages.size }
    }

    @Test
    fun theMenuSheetsRenameEntryOpensTheRenameDialogAndClosesTheSheet() {
        openViewer("d2", emptyList())

        // Rename: the menu opens, and its entry opens the rename dialog on the document's name and
        // closes the menu.
        click("Document menu")
        // The sheet is its own window, so its entries are found only once its root attaches.
        idleUntil { viewModel.stateFlow.value.hasMenuBottomSheet && node("Rename") != null }
        click("Rename")
        idleUntil { viewModel.stateFlow.value.documentNameState.editedDocumentName != null }
        // The dialog starts from the stored name, "Scan_" followed by the id.
        assertEquals("Scan_d2", viewModel.stateFlow.value.documentNameState.editedDocumentName)
        assertEquals(false, viewModel.stateFlow.value.hasMenuBottomSheet)
    }

    /** The menu sheet's Rearrange opens the rearrange screen, which shows the document's name. */
    @Test
    fun rearrangeFromTheMenuSheetShowsTheDocumentsName() {
        openViewer("d5", emptyList())
        click("Document menu")
        click("Rearrange")
        idleUntil { routes.isNotEmpty() }
        // single() also fails if more than one route was sent.
        val params = (routes.single() as PushRoute).params as RearrangeScreenParams
        // The rearrange screen in place of the viewer, as the navigation host shows it.
        controller.pause().stop().destroy()
        // The viewer's root stays in roots but is detached, so lookups now see only the rearrange
        // screen.
        controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        lateinit var rearrange: RearrangeViewModel
        controller.get().setContent {
            RearrangeScreen(params, object : NavigationController { override fun navigate(route: Event) {} })
            rearrange = koinViewModel { parametersOf(params) }
        }
        // The document's name shown on the rearrange screen.
        idleUntil { node("Scan_d5") != null }
        assertEquals("Scan_d5", rearrange.uiState.value.documentNameState.documentName)
        assertEquals("d5", params.documentId)
    }

    @Test
    fun deleteFromTheMenuSheetAsksAndThenDeletesTheDocument() {
        openViewer("d3", emptyList())
        click("Document menu")
        click("Delete")
        idleUntil { viewModel.stateFlow.value.deleteDialogState != null }
        // Dispatches the dialog's confirm action instead of tapping its button.
        viewModel.dispatch(viewModel.stateFlow.value.deleteDialogState!!.action)
        idleUntil { routes.isNotEmpty() }
        // getName returns null once the row is deleted.
        assertEquals(null, runBlocking { koin.get<DocumentDao>().getName("d3") })
    }

    /**
     * Share hands the viewed document to the share sheet, whose subscription check (none on the
     * web API stand-in) opens the export paywall.
     */
    @Test
    fun shareWithoutASubscriptionOpensTheExportPaywall() = WebApiFixture().use { web ->
        loadKoinModules(module {
            // Replaces the subscription storage with one backed by the fixture's client and data
            // store; it has to be loaded before openViewer composes the screen.
            single<SubscriptionStorageGateway> { SubscriptionStorageImpl(SubsApi(web.client()), SubscriptionMapper(), web.dataStore, web.json, object : Constants {}) }
        })
        openViewer("d4", emptyList())
        click("Share")
        idleUntil { routes.isNotEmpty() }
        // Compares the whole list, so any extra route fails the test.
        assertEquals(listOf(PaywallRegistry.route(PaywallScreenParams("document_sharing_paywall", PurchaseSource.Export))), routes)
    }
}
