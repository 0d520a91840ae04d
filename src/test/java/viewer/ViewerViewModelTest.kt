/*
 * Drives the viewer's view model through the Koin graph that the application's own start builds,
 * over documents that each test writes into Room through the DAOs. The only binding a test changes
 * is the subscription storage, so subscription checks go to the web fixture and no subscription is
 * found. Each test builds the view model with screen params and a SavedStateHandle, then polls the
 * main looper until the state or emitted events reach what it asserts. Events are collected on the
 * main dispatcher by a scope that is started before the dispatch that emits them and cancelled
 * once they are in. The teardown closes the database, stops Koin and clears the logger delegate,
 * because the next test's application start builds them again in the same JVM.
 */
package viewer

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import app.analytics.EventLogger
import app.document2.DocumentDao
import app.document2.DocumentPageDao
import app.document2.DocumentPageEntity
import app.document2.DocumentStorageEntity
import app.events.Event
import app.events.NavigationResult
import app.flow6.Constants
import app.page.PageDao
import app.page.PageEntity
import app.page.PagePolygon
import app.subscription.SubscriptionMapper
import app.viewer.ProcessResultAction
import app.viewer.ViewerAction
import app.util2.onConfirm
import app.util2.onNameChanged
import action.ShareTargetPicked
import viewmodel.DocumentSharingViewModel
import com.quarinix.domain.common.PaywallScreenResult
import com.quarinix.domain.common.PurchaseSource
import com.quarinix.feature.paywall.api.PaywallRegistry
import com.quarinix.feature.paywall.api.PaywallScreenParams
import com.quarinix.feature.textrecognizer.api.TextRecognizerRegistry
import com.quarinix.feature.textrecognizer.api.TextRecognizerScreenParams
import com.quarinix.domain.document.DocumentStorageItemType
import com.quarinix.domain.document.page.PageFormat
import com.quarinix.feature.billingstorage.api.SubscriptionStorageGateway
import com.quarinix.feature.billingstorage.internal.data.api.SubsApi
import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase
import com.quarinix.feature.viewer.api.ViewerScreenParams
import com.quarinix.feature.quabetor.api.dependencies.QuabeTorNavPort
import com.quarinix.scanner.data.network.WebApiFixture
import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.importfrom2.ActivityIntentLauncher
import app.importfrom2.SecureStorage
import java.io.File
import org.robolectric.Robolectric
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import subscription.storage.SubscriptionStorageImpl

/**
 * The viewer as the app's Koin (the real app start) gives it, over a stored two-page document and
 * the web-API stand-in (no subscription), with the app's own navigation adapters.
 */
@RunWith(RobolectricTestRunner::class)
class ViewerViewModelTest {
    /**
     * Resolved when the test instance is built, after Robolectric has created the application
     * whose start launched Koin; every lookup in the tests reads from this one container until
     * tearDown stops it.
     */
    private val koin = GlobalContext.get()
    private val web = WebApiFixture()

    /**
     * Rebinds the subscription gateway to storage over the fixture's client, data store and JSON
     * before any test resolves a view model, so each view model created later gets this instance.
     */
    init {
        loadKoinModules(module {
            single<SubscriptionStorageGateway> { SubscriptionStorageImpl(SubsApi(web.client()), SubscriptionMapper(), web.dataStore, web.json, object : Constants {}) }
        })
    }

    @After
    fun tearDown() {
        // The database is closed while Koin can still resolve it. Stopping Koin first would leave
        // the open instance out of reach for the next test.
        koin.get<DocumentDatabase>().close()
        stopKoin()
        web.close()
        // Clears the tracker the app start set, so nothing logged after this test reaches it.
        EventLogger.delegate = null
    }

    /**
     * Polls rather than idling once, because work scheduled off the main thread (Room, IO
     * dispatchers) posts its result back later. It gives up after 10 s without failing; the
     * assertion that follows is what reports a timeout.
     */
    private fun awaitMain(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /**
     * Writes one document row, one page row per id with a polygon over the whole image (corners
     * (0,0), (1,0), (1,1), (0,1)), and links whose index is the list position. For example, ("d1",
     * ["p1", "p2"]) links p1 at 0 and p2 at 1.
     */
    private fun storeDocument(id: String, pages: List<String>, format: PageFormat = PageFormat.Original) = runBlocking {
        koin.get<DocumentDao>().insert(DocumentStorageEntity(id, "Scan_$id", Date(), DocumentStorageItemType.Document, "0", Date(), Date(), 1))
        koin.get<PageDao>().insert(pages.map { PageEntity(it, PagePolygon(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f), null, format, 0, "NONE") })
        koin.get<DocumentPageDao>().insertAll(pages.mapIndexed { i, page -> DocumentPageEntity(page, id, i) })
    }

    /**
     * Opening a stored document shows its pages from the page it was opened on; text recognition
     * without a subscription opens the paywall, and a purchase there opens the recognizer on the
     * page in view.
     */
    @Test
    fun openedDocumentShowsItsPagesAndTextRecognitionWithoutSubscriptionOpensThePaywall() {
        storeDocument("d1", listOf("p1", "p2"))
        // A pageIndex of 1 opens on the second of two pages, which is why the counter reads "2 /
        // 2" and why the recognizer route later carries page 1.
        val vm: ViewerViewModel = koin.get { parametersOf(ViewerScreenParams("d1", pageIndex = 1), SavedStateHandle()) }
        // Pages load asynchronously, so the state is empty until the store's flows have delivered
        // both rows.
        awaitMain { vm.stateFlow.value.pages.size == 2 }
        assertEquals(listOf("p1", "p2"), vm.stateFlow.value.pages.map { (it as page.layout.PageWithRegions).page.page.id })
        assertEquals("d1", vm.stateFlow.value.documentId)
        assertEquals("2 / 2", vm.stateFlow.value.pageCounter)

        val events = mutableListOf<Event>()
        // Main.immediate runs the collector's start at once on the main thread, so it is
        // subscribed before the dispatch below emits.
        val collector = CoroutineScope(Dispatchers.Main.immediate)
        collector.launch { vm.asFlow().collect { events += it } }
        vm.dispatch(ViewerAction.RecognizeTextClick)
        awaitMain { events.isNotEmpty() }
        // The route carries the result key "paywall_result" and the text-recognizer purchase
        // source, which the paywall result dispatched next is matched against.
        assertEquals(listOf(PaywallRegistry.route(PaywallScreenParams("paywall_result", PurchaseSource.TextRecognizer))), events)

        // Feeds back a successful purchase as if the paywall had returned; the view model then
        // opens the recognizer it was asked for.
        vm.dispatch(ProcessResultAction(NavigationResult(PaywallScreenResult(subscriptionPurchased = true))))
        awaitMain { events.size == 2 }
        collector.cancel()
        assertEquals(TextRecognizerRegistry.route(TextRecognizerScreenParams("d1", 1, "scroll_to")), events.last())
    }

    /**
     * A text stored on a page is a tap region of that page, at its layout (an original-format page
     * keeps it); tapping it opens the text editor on that text.
     */
    @Test
    fun aTextRegionOfThePageInViewOpensThatText() {
        storeDocument("d3", listOf("p4"))
        // The layout is in fractions of the page: the top-left corner at (0.2, 0.3) and a size of
        // 0.4 × 0.1 with no rotation.
        val layout = editor.model.PageObjectLayout(editor.model.LayoutPosition(0.2f, 0.3f), editor.model.LayoutSize(0.4f, 0.1f), 0f)
        runBlocking { koin.get<com.quarinix.domain.document.objects.IxriDexGateway>().save(listOf(editor.model.IxriDex("t1", "p4", "Paid", layout, editor.model.SignatureColor.Black, editor.model.Font.Arial, emptySet()))) }
        val vm: ViewerViewModel = koin.get { parametersOf(ViewerScreenParams("d3"), SavedStateHandle()) }
        // Regions arrive after the pages, so waiting for the page count alone could see a page
        // with no regions yet.
        awaitMain { (vm.stateFlow.value.pages.firstOrNull() as? page.layout.PageWithRegions)?.regions?.isNotEmpty() == true }
        val region = (vm.stateFlow.value.pages.single() as page.layout.PageWithRegions).regions.single()
        // On an Original-format page the region keeps the stored layout unchanged, under the text
        // layer.
        assertEquals(page.layout.PageObjectRegionState("t1", com.quarinix.domain.document.page.PageLayer.Text, layout), region)

        val events = mutableListOf<Event>()
        val collector = CoroutineScope(Dispatchers.Main.immediate)
        collector.launch { vm.asFlow().collect { events += it } }
        // The region id is the stored text's id ("t1"), which the put-text route below carries
        // along with page 0.
        vm.dispatch(ViewerAction.AddTextClick(region.id))
        awaitMain { events.isNotEmpty() }
        collector.cancel()
        assertEquals(listOf(com.quarinix.feature.puttext.api.PutTextRegistry.route(com.quarinix.feature.puttext.api.PutTextScreenParams("d3", 0, "t1", "scroll_to"))), events)
    }

    /**
     * On an A4 page a text's region is placed on the formatted page by the ratio of the page's
     * stored image: a square image lies in a landscape A4 (11.7 x 8.3), 0.97 high and 0.69 wide.
     */
    @Test
    fun aTextOnAnA4PageIsPlacedOnTheFormattedPage() {
        storeDocument("d7", listOf("p8"), PageFormat.A4)
        // The 400 × 400 image is what makes the page ratio square, which the A4 placement below is
        // computed from.
        koin.get<page.storage.PageImageProvider>().saveImage(android.graphics.Bitmap.createBitmap(400, 400, android.graphics.Bitmap.Config.ARGB_8888), "p8", "d7", page.storage.FileVariant.DOCUMENT)
        val layout = editor.model.PageObjectLayout(editor.model.LayoutPosition(0.2f, 0.3f), editor.model.LayoutSize(0.4f, 0.1f), 0f)
        runBlocking { koin.get<com.quarinix.domain.document.objects.IxriDexGateway>().save(listOf(editor.model.IxriDex("t2", "p8", "Paid", layout, editor.model.SignatureColor.Black, editor.model.Font.Arial, emptySet()))) }
        val vm: ViewerViewModel = koin.get { parametersOf(ViewerScreenParams("d7"), SavedStateHandle()) }
        fun region() = (vm.stateFlow.value.pages.firstOrNull() as? page.layout.PageWithRegions)?.regions?.firstOrNull()?.layout
        // The first state may still show the unformatted layout, so the wait requires one that
        // differs from it.
        awaitMain { region() != null && region() != layout }
        val placed = region()!!
        // The expected values: the image fills 0.97 of the page height and 8.3/11.7 × 0.97 ≈ 0.688
        // of the width, centred. This gives x = 0.2 × 0.688 + (1 − 0.688)/2 ≈ 0.2936, y = 0.3 ×
        // 0.97 + 0.015 = 0.306, width 0.4 × 0.688 ≈ 0.2752 and height 0.1 × 0.97 = 0.097.
        assertEquals(0.2936f, placed.position.x, 0.001f)
        assertEquals(0.306f, placed.position.y, 0.001f)
        assertEquals(0.2752f, placed.size.width, 0.001f)
        assertEquals(0.097f, placed.size.height, 0.001f)
    }

    /**
     * Edit opens the preview on the page in view; Sign opens the signature pad while no signature
     * is saved, and the signature placer once one is.
     */
    @Test
    fun editAndSignOpenTheirEditorsOnThePageInView() {
        storeDocument("d6", listOf("p6", "p7"))
        val vm: ViewerViewModel = koin.get { parametersOf(ViewerScreenParams("d6", pageIndex = 1), SavedStateHandle()) }
        awaitMain { vm.stateFlow.value.pages.size == 2 }
        val events = mutableListOf<Event>()
        val collector = CoroutineScope(Dispatchers.Main.immediate)
        collector.launch { vm.asFlow().collect { events += it } }

        vm.dispatch(ViewerAction.EditDocumentClick)
        awaitMain { events.size == 1 }
        // With no signature stored yet, this click yields the signature-pad route.
        vm.dispatch(ViewerAction.SignClick(null))
        awaitMain { events.size == 2 }
        // Saving a signature between the clicks is what makes the second Sign click route to the
        // placer instead of the pad.
        runBlocking {
            val path = com.quarinix.domain.document.objects.SignaturePath(20f, 10f, listOf(com.quarinix.domain.document.objects.SignaturePath.SignaturePoint(1f, 2f, 3f)))
            koin.get<com.quarinix.domain.document.objects.SignatureGateway>().saveSignature(editor.model.SignatureColor.Black, 2f, path)
        }
        vm.dispatch(ViewerAction.SignClick(null))
        awaitMain { events.size == 3 }
        collector.cancel()
        // All three routes carry page 1, the page in view from pageIndex = 1, not the first page.
        assertEquals(listOf(
            com.quarinix.feature.preview.api.PreviewRegistry.route(com.quarinix.feature.preview.api.PreviewScreenParams("d6", 1, true, "scroll_to", com.quarinix.feature.preview.api.PreviewScreenParams.TargetScreen.Viewer)),
            com.quarinix.feature.signature.api.SignatureRegistry.route(com.quarinix.feature.signature.api.SignatureScreenParams("d6", 1)),
            com.quarinix.feature.putsignature.api.PutSignatureRegistry.route(com.quarinix.feature.putsignature.api.PutSignatureScreenParams("d6", 1, null, null, "scroll_to")),
        ), events)
    }

    /**
     * A tap on the viewer's title opens the rename dialog with the document's name; the name edited
     * there and confirmed is stored in Room, and the dialog closes.
     */
    @Test
    fun renameFromTheViewerIsStored() {
        storeDocument("d5", listOf("p5"))
        val vm: ViewerViewModel = koin.get { parametersOf(ViewerScreenParams("d5"), SavedStateHandle()) }
        // The name comes from the stored row ("Scan_" + id); waiting for it keeps the rename
        // dialog from opening over an empty name.
        awaitMain { vm.stateFlow.value.documentNameState.documentName == "Scan_d5" }
        vm.dispatch(document.OpenRenameDialogAction)
        awaitMain { vm.stateFlow.value.documentNameState.editedDocumentName != null }
        assertEquals("Scan_d5", vm.stateFlow.value.documentNameState.editedDocumentName)
        vm.onNameChanged("Lease")
        awaitMain { vm.stateFlow.value.documentNameState.editedDocumentName == "Lease" }
        vm.onConfirm()
        // Confirming clears the edited name to null, which closes the dialog, and sets the shown
        // name to the new one.
        awaitMain { vm.stateFlow.value.documentNameState == document.DocumentNameState("Lease", null) }
        assertEquals(document.DocumentNameState("Lease", null), vm.stateFlow.value.documentNameState)
        // Read back through the DAO to prove the rename reached Room and not just the state.
        assertEquals("Lease", runBlocking { koin.get<DocumentDao>().getName("d5") })
    }

    /**
     * Share hands the viewed document's id to the share sheet (as the viewer's sharing screen does):
     * the sheet opens for that document.
     */
    @Test
    fun shareOpensTheSheetForTheViewedDocument() {
        storeDocument("d2", listOf("p3"))
        val vm: ViewerViewModel = koin.get { parametersOf(ViewerScreenParams("d2"), SavedStateHandle()) }
        awaitMain { vm.stateFlow.value.documentId != null }
        // Built directly rather than through Koin, taking the id the viewer shows, as the viewer's
        // sharing screen passes it.
        val sheet = DocumentSharingViewModel()
        assertEquals(null, sheet.state.value.sharingState)

        sheet.dispatch(ShareTargetPicked(vm.stateFlow.value.documentId!!))
        awaitMain { sheet.state.value.sharingState != null }
        assertEquals("d2", sheet.state.value.sharingState?.documentId)
        // One page: no counter.
        assertEquals(null, vm.stateFlow.value.pageCounter)
    }

    /**
     * Sharing a document's PDF opens the system chooser over an ACTION_SEND of application/pdf.
     */
    @Test
    fun sharingAPdfLaunchesAChooserOfAPdfSend() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        (koin.get<SecureStorage>() as ActivityIntentLauncher).activity = activity
        // Only the path and the marker bytes matter; the nav port builds the intent from the URI
        // without parsing the file.
        val pdf = File(activity.filesDir, "export/Scan.pdf").apply { parentFile!!.mkdirs(); writeText("%PDF") }
        assertEquals(true, koin.get<QuabeTorNavPort>().sharePdfIntent(Uri.fromFile(pdf), "Scan"))
        // Robolectric records the started intent instead of launching it, so the chooser can be
        // inspected here.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "application/pdf", send.action to send.type)
    }
}
