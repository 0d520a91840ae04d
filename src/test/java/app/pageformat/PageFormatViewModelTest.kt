package app.pageformat

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.events.BackDestination
import app.events.Event
import app.pageformat2.Commit
import com.quarinix.domain.document.DocumentSource
import com.quarinix.domain.document.EditedDocumentContentGateway
import com.quarinix.domain.document.objects.IxriDexGateway
import com.quarinix.domain.document.objects.SettledPageObjectGateway
import com.quarinix.domain.document.objects.SettledSignature
import com.quarinix.domain.document.objects.SettledSignatureGateway
import com.quarinix.domain.document.page.Page
import com.quarinix.domain.document.page.PageFilter
import com.quarinix.domain.document.page.PageFormat
import com.quarinix.feature.pageformat.api.PageFormatScreenModule
import com.quarinix.feature.pageformat.api.PageFormatScreenParams
import document.PageSelectionEvent
import editor.model.IxriDex
import editor.model.PageObjectLayout
import flows.FlowService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import layout.SetFormatAction
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.koin.ksp.generated.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PageFormatViewModelTest {

    /**
     * The pages start with different formats, so the written triples show which page took the
     * chosen format: p1 should keep Original, and p2 should change from Letter.
     */
    private val pages = listOf(
        Page("p1", emptyList<PointF>(), 0, PageFilter.None, PageFormat.Original, null),
        Page("p2", emptyList<PointF>(), 0, PageFilter.None, PageFormat.Letter, null),
    )
    /**
     * Filled by the gateway's setFormat in call order, and compared whole at the end, so the order
     * of writes matters.
     */
    private val written = mutableListOf<Triple<String, PageFormat, PageObjectLayout?>>()

    /**
     * A gateway with nothing stored: reads give empty lists or flows, and saves, deletions and
     * rotations return without effect, so no page has any page objects.
     */
    private class NoObjects<PO> : SettledPageObjectGateway<PO> {
        override fun observeForPages(pageIds: List<String>): Flow<List<PO>> = flowOf(emptyList())
        override suspend fun getForPages(pageIds: List<String>) = emptyList<PO>()
        override suspend fun getIdsForPages(ids: List<String>) = emptyList<String>()
        override suspend fun save(objects: List<PO>) = Unit
        override suspend fun delete(ids: List<String>) = Unit
        override suspend fun rotate(pageId: String, timesClockwise: Int) = Unit
        override suspend fun deleteForPages(pageIds: List<String>) = Unit
        override suspend fun deleteForPage(pageId: String) = Unit
    }

    /**
     * The page-editing members call error, so if the view model reaches any of them the test fails
     * with IllegalStateException.
     */
    private val document = object : EditedDocumentContentGateway {
        override suspend fun getParentId() = "root"
        override suspend fun getName() = "Scan"
        override suspend fun getPages() = pages.map { it.id }
        override fun observeName() = flowOf("Scan")
        override fun observePages() = flowOf(pages)
        override suspend fun rearrangePages(orderedIds: List<String>) = Unit
        override suspend fun setName(name: String) = Unit
        override suspend fun setParentId(parentId: String?) = Unit
        override suspend fun initName(source: DocumentSource?) = Unit
        override suspend fun setImportedName(name: String) = Unit
        override suspend fun deletePage(pageId: String) = Unit
        override suspend fun shootPage(image: ByteArray, crop: Boolean, orientationDegree: Int) = error("not used")
        override suspend fun addPage(image: Bitmap) = error("not used")
        override suspend fun addPage(image: Uri) = error("not used")
        override suspend fun crop(id: String, polygon: List<PointF>) = error("not used")
        override suspend fun rotate(id: String, timesClockwise: Int) = error("not used")
        override suspend fun applyFilter(id: String, filter: PageFilter) = error("not used")
        // Records the call, then returns the matching fixture page with the new format and layout;
        // first throws NoSuchElementException for an id that is not in pages.
        override suspend fun setFormat(id: String, format: PageFormat, pageLayout: PageObjectLayout?): Page {
            written += Triple(id, format, pageLayout)
            return pages.first { it.id == id }.copy(format = format, layout = pageLayout)
        }
    }

    /**
     * Koin is started globally inside the test, and startKoin fails while another instance is
     * running, so it is stopped after each test.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * Checks the condition and runs queued main-looper work every 5 ms; after 20 seconds it
     * returns even if the condition never held, leaving the next assertion to report it.
     */
    private fun awaitMain(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun theChosenFormatIsSavedForTheSelectedPageAndTheScreenGoesBack() {
        val koin = startKoin {
            modules(PageFormatScreenModule().module, module {
                single { FlowService(getKoin()) }
                single<Context> { ApplicationProvider.getApplicationContext() }
                single<app.coroutines.AppDispatchers> { app.flow6.AppDispatchersImpl() }
                single<EditedDocumentContentGateway> { document }
                // Delegation gives the signature gateway all of NoObjects' empty behaviour while
                // still satisfying its own interface type.
                single<SettledSignatureGateway> { object : SettledSignatureGateway, SettledPageObjectGateway<SettledSignature> by NoObjects() {} }
                single<IxriDexGateway> { object : IxriDexGateway, SettledPageObjectGateway<IxriDex> by NoObjects() {} }
            })
        }.koin
        // Page index 1 selects the second of the two pages, which the counter shows as "2 / 2".
        val vm: PageFormatViewModel = koin.get { parametersOf(PageFormatScreenParams(initialPage = 1), SavedStateHandle()) }
        awaitMain { vm.stateFlow.value.pages.size == 2 }
        assertEquals("2 / 2", vm.stateFlow.value.pageCounter)

        val results = mutableListOf<Int>()
        val events = mutableListOf<Event>()
        // Both collectors subscribe before any action is dispatched, so neither the result nor the
        // back event can be missed.
        val collector = CoroutineScope(Dispatchers.Main.immediate)
        collector.launch { vm.asStateFlow().collect { results += it } }
        collector.launch { vm.asFlow().collect { events += it } }
        // The format goes to the selected page, at this point p2.
        vm.dispatch(SetFormatAction(PageFormat.A4))
        awaitMain { vm.stateFlow.value.selectedFormat == PageFormat.A4 }
        // Moving to page 0 after choosing A4 shows that the choice stays with p2 instead of
        // following the selection.
        vm.dispatch(PageSelectionEvent(0))
        vm.dispatch(Commit)
        // Waiting on both keeps the assertions from running between the back event and the last
        // write.
        awaitMain { events.isNotEmpty() && written.size == 2 }
        // Stops both collectors, so the lists no longer change while they are asserted.
        collector.cancel()

        // The commit writes both pages, the unchanged one included, each with a null layout.
        assertEquals(listOf(Triple("p1", PageFormat.Original, null), Triple("p2", PageFormat.A4, null)), written)
        assertEquals(listOf(0), results)
        assertEquals(listOf<Event>(BackDestination), events)
    }
}
