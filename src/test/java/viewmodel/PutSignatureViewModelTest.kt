/*
 * Tests the put-signature view model through the Koin graph of the application's own start, over a
 * document, page and signature each test stores through the DAOs and gateways. The view model
 * loads pages and saved signatures asynchronously. Each test waits until that state has arrived
 * before dispatching placement, layout, save or delete actions. Saving is checked by reading the
 * settled signature gateway and by the back event. Deletion is checked by the signature count. The
 * teardown closes the database and stops Koin before the next test's application start builds them
 * again in the same JVM.
 */
package viewmodel

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import app.action.ProcessingCancelledAction
import app.analytics.EventLogger
import app.document2.DocumentDao
import app.document2.DocumentPageDao
import app.document2.DocumentPageEntity
import app.document2.DocumentStorageEntity
import app.events.BackDestination
import app.events.Event
import app.page.PageDao
import app.page.PageEntity
import app.page.PagePolygon
import app.signature3.DeleteSignatureAction
import app.signature3.EditSignatureAction
import app.signature3.MoveSignatureAction
import app.signature3.SetSignatureLayoutAction
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import app.marker.MovingState
import app.marker.OnDrag
import xml.markerGesture
import app.signature3.PutSignature
import com.quarinix.domain.document.DocumentStorageItemType
import com.quarinix.domain.document.objects.SettledSignatureGateway
import com.quarinix.domain.document.objects.SignatureGateway
import com.quarinix.domain.document.objects.SignaturePath
import com.quarinix.domain.document.page.PageFormat
import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase
import com.quarinix.feature.putsignature.api.PutSignatureScreenParams
import com.quarinix.multiplatform.common.storage.api.entity.GeneralStorageResult
import editor.model.LayoutPosition
import editor.model.SignatureColor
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
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The put-signature screen as the app's Koin (the real app start) gives it, over a stored document. */
@RunWith(RobolectricTestRunner::class)
class PutSignatureViewModelTest {
    /**
     * Taken from the container the application start launched. Every lookup below, including the
     * view model, comes from it.
     */
    private val koin = GlobalContext.get()

    @After
    fun tearDown() {
        // Closed before Koin stops, while the database is still resolvable.
        koin.get<DocumentDatabase>().close()
        stopKoin()
        EventLogger.delegate = null
    }

    private fun awaitMain(until: () -> Boolean) {
        // Uses a 20 s cap; as in the other tests, a timeout only ends the wait, and the assertion
        // after it fails.
        val end = System.currentTimeMillis() + 20_000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /**
     * The saved signature the screen is opened with is placed where the page is tapped and, saved,
     * stored as a signed element of that page; the screen goes back.
     */
    @Test
    fun placedSignatureIsStoredOnThePage() {
        // Stores one document with one full-frame page at index 0, then saves a signature. The
        // cast throws if the save did not succeed, which ends the test there.
        val signature = runBlocking {
            koin.get<DocumentDao>().insert(DocumentStorageEntity("d1", "Scan_d1", Date(), DocumentStorageItemType.Document, "0", Date(), Date(), 1))
            koin.get<PageDao>().insert(listOf(PageEntity("p1", PagePolygon(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f), null, PageFormat.Original, 0, "NONE")))
            koin.get<DocumentPageDao>().insertAll(listOf(DocumentPageEntity("p1", "d1", 0)))
            val path = SignaturePath(200f, 100f, listOf(SignaturePath.SignaturePoint(1f, 2f, 3f), SignaturePath.SignaturePoint(4f, 5f, 6f)))
            (koin.get<SignatureGateway>().saveSignature(SignatureColor.Blue, 2.5f, path) as GeneralStorageResult.Success).payload
        }
        // Passing the signature id opens the screen with that signature ready to place. The fourth
        // argument stays null.
        val vm: PutSignatureViewModel = koin.get { parametersOf(PutSignatureScreenParams("d1", 0, signature.id, null, "scroll_to"), SavedStateHandle()) }
        // The control state becomes PutSignature only once the signature is loaded, so placement
        // cannot be dispatched earlier.
        awaitMain { vm.state.value.pages.size == 1 && vm.state.value.controlState is PutSignature }
        assertEquals(listOf(signature), vm.state.value.signatures)

        val events = mutableListOf<Event>()
        val collector = CoroutineScope(Dispatchers.Main.immediate)
        collector.launch { vm.asFlow().collect { events += it } }
        // The position is in page fractions; this is the point the stored layout is later checked
        // against.
        vm.dispatch(MoveSignatureAction("p1", signature.id, LayoutPosition(0.25f, 0.5f)))
        awaitMain { vm.state.value.pages[0].signatures.isNotEmpty() }
        // This action saves the placed signatures and leaves the screen, which is what the back
        // event and the stored row check.
        vm.dispatch(ProcessingCancelledAction.INSTANCE)
        awaitMain { events.isNotEmpty() }
        collector.cancel()

        // Exactly one settled signature is expected for p1; single() fails on none or a duplicate.
        val stored = runBlocking { koin.get<SettledSignatureGateway>().getForPages(listOf("p1")) }.single()
        assertEquals(Triple("p1", signature.id, LayoutPosition(0.25f, 0.5f)), Triple(stored.pageId, stored.signature.id, stored.layout.position))
        assertEquals(listOf<Event>(BackDestination), events)
    }

    /**
     * A placed signature's marker is no narrower than its icons: a resize below that stops there
     * (the height keeps the ratio); with a turn, the gesture's end is stored with the signature.
     */
    @Test
    fun resizedAndTurnedSignatureIsStored() {
        val signature = runBlocking {
            koin.get<DocumentDao>().insert(DocumentStorageEntity("d1", "Scan_d1", Date(), DocumentStorageItemType.Document, "0", Date(), Date(), 1))
            koin.get<PageDao>().insert(listOf(PageEntity("p1", PagePolygon(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f), null, PageFormat.Original, 0, "NONE")))
            koin.get<DocumentPageDao>().insertAll(listOf(DocumentPageEntity("p1", "d1", 0)))
            val path = SignaturePath(200f, 100f, listOf(SignaturePath.SignaturePoint(1f, 2f, 3f), SignaturePath.SignaturePoint(4f, 5f, 6f)))
            (koin.get<SignatureGateway>().saveSignature(SignatureColor.Blue, 2.5f, path) as GeneralStorageResult.Success).payload
        }
        val vm: PutSignatureViewModel = koin.get { parametersOf(PutSignatureScreenParams("d1", 0, signature.id, null, "scroll_to"), SavedStateHandle()) }
        awaitMain { vm.state.value.pages.size == 1 && vm.state.value.controlState is PutSignature }
        vm.dispatch(MoveSignatureAction("p1", signature.id, LayoutPosition(0.25f, 0.5f)))
        awaitMain { vm.state.value.pages[0].signatures.isNotEmpty() }
        val placed = vm.state.value.pages[0].signatures[0]
        // Editing puts the placed signature into the marker state that accepts layout changes.
        vm.dispatch(EditSignatureAction(placed.id))

        // The page size is in pixels; fractions in the layout are converted through it, e.g. width
        // fraction × 700.
        val page = Size(700f, 1000f)
        // The signature's height-to-width ratio in pixels, which the resize has to preserve.
        val ratio = placed.layout.size.height * page.height / (placed.layout.size.width * page.width)
        // A drag of −5000 px asks for far less than zero width, so the resize stops at the
        // minimum. A 10 px upward drag then turns the marker.
        val turned = markerGesture(placed.layout, page, OnDrag(Offset(-5000f, 0f), MovingState.Resizing), OnDrag(Offset(0f, -10f), MovingState.Rotating))
        vm.dispatch(SetSignatureLayoutAction(turned))
        // The new layout is waited for in state before saving, so the save cannot store the layout
        // from before the gesture.
        awaitMain { vm.state.value.pages[0].signatures[0].layout == turned }
        val events = mutableListOf<Event>()
        val collector = CoroutineScope(Dispatchers.Main.immediate)
        collector.launch { vm.asFlow().collect { events += it } }
        vm.dispatch(ProcessingCancelledAction.INSTANCE)
        awaitMain { events.isNotEmpty() }
        collector.cancel()

        val stored = runBlocking { koin.get<SettledSignatureGateway>().getForPages(listOf("p1")) }.single().layout
        // A minimum of 32 px over a 700 px page width gives a width fraction of 32/700 ≈ 0.0457.
        // The height is 32 × ratio px over 1000 px.
        assertEquals(32f / 700f, stored.size.width, 1e-5f)
        assertEquals(32f * ratio / 1000f, stored.size.height, 1e-5f)
        assertEquals(-5.7296f, stored.angle, 1e-3f)
        // Resizing and turning leave the placed position unchanged.
        assertEquals(LayoutPosition(0.25f, 0.5f), stored.position)
    }

    /** A saved signature's delete asks first; the dialog's button deletes it. */
    @Test
    fun aSavedSignatureIsDeletedOnceTheDialogConfirms() {
        val signature = runBlocking {
            koin.get<DocumentDao>().insert(DocumentStorageEntity("d1", "Scan_d1", Date(), DocumentStorageItemType.Document, "0", Date(), Date(), 1))
            val path = SignaturePath(200f, 100f, listOf(SignaturePath.SignaturePoint(1f, 2f, 3f)))
            (koin.get<SignatureGateway>().saveSignature(SignatureColor.Blue, 2.5f, path) as GeneralStorageResult.Success).payload
        }
        // No signature id is passed here, so the screen opens with the saved list rather than
        // placing one.
        val vm: PutSignatureViewModel = koin.get { parametersOf(PutSignatureScreenParams("d1", 0, null, null, null), SavedStateHandle()) }
        awaitMain { vm.state.value.signatures.isNotEmpty() }
        // Any later action dismisses a pending delete: the delete is asked until the screen's loads have settled.
        awaitMain { vm.state.value.deleteSignatureDialogState != null || run { vm.dispatch(DeleteSignatureAction(signature.id)); false } }
        // Dispatches the action the dialog holds, as its confirm button would.
        vm.dispatch(vm.state.value.deleteSignatureDialogState!!.action)
        // Deletion completes off the main thread, so the count is polled until it drops to zero.
        awaitMain { runBlocking { koin.get<SignatureGateway>().getSignatureCount() } == 0 }
        assertEquals(0, runBlocking { koin.get<SignatureGateway>().getSignatureCount() })
    }
}
