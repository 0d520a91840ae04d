/*
 * Runs the text recognizer view model, resolved from its feature module in a fresh Koin graph that
 * viewModel() builds for each test. The stubs provide a two-page document named "Receipt", a
 * recognizer port that records each request and returns a fixed text or null, object gateways with
 * nothing stored, an export gateway that returns the text unchanged, and an intent handler that
 * records every activity start. Tests advance the main looper with awaitMain until the state they
 * expect shows up. They then check the UI state, the result and event streams, the effects, the
 * clipboard and the started intents. tearDown stops Koin so the next viewModel() call can start it
 * again.
 */
package app.textrecognizer

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.action.CopyTextAction
import app.action.ExportTextAction
import app.importfrom2.ImportFromIntentHandler
import app.importfrom2.SecureStorage
import app.action.ProcessingFailedAction
import app.mvi.Action
import effects.ContextActionEffect
import app.events.BackDestination
import app.events.Event
import app.flow6.Constants
import app.ui.theme.DisabledProofreadMode
import app.ui.theme.EnabledProofreadMode
import com.quarinix.domain.common.sharing.CommonExportGateway
import com.quarinix.domain.common.sharing.PrepareTextResult
import com.quarinix.domain.document.DocumentContentGateway
import com.quarinix.domain.document.DocumentContentGatewayFactory
import com.quarinix.domain.document.objects.IxriDexGateway
import com.quarinix.domain.document.objects.SettledPageObjectGateway
import com.quarinix.domain.document.objects.SettledSignatureGateway
import com.quarinix.domain.document.page.Page
import com.quarinix.domain.document.page.PageFilter
import com.quarinix.domain.document.page.PageFormat
import com.quarinix.feature.textrecognizer.api.TextRecognizerScreenModule
import com.quarinix.feature.textrecognizer.api.TextRecognizerScreenParams
import com.quarinix.feature.textrecognizer.api.dependencies.TextRecognizerPort
import com.quarinix.scanner.R
import editor.model.IxriDex
import com.quarinix.domain.document.objects.SettledSignature
import flows.FlowService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import app.analytics.EventLogger
import com.quarinix.scanner.data.network.RecordingEventLogger
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
class TextRecognizerViewModelTest {

    /**
     * Its id "page-2" is second in the document's page list. With page index 1 in the screen
     * params, this is the page expected in proofread mode. "page-1" is a copy with only the id
     * changed.
     */
    private val page = Page("page-2", emptyList<PointF>(), 0, PageFilter.None, PageFormat.Original, null)
    /**
     * Each (storage id, page index) pair the recognizer was asked for. Tests expect exactly one
     * pair, ("doc-1", 1).
     */
    private val asked = mutableListOf<Pair<String, Int>>()
    /**
     * Intents passed to the SecureStorage stub; its tryStartActivity returns the result of adding
     * to this list.
     */
    private val started = mutableListOf<Intent>()

    /**
     * A gateway over any object type that stores nothing: every read is empty and every write does
     * nothing. The signature and IxriDex gateways below delegate to it.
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
     * Starts the global Koin context, so it may be called only once per test, before tearDown's
     * stopKoin. A null recognized text drives the error path.
     */
    private fun viewModel(recognized: String?): TextRecognizerViewModel {
        val document = object : DocumentContentGateway {
            override suspend fun getParentId() = "root"
            override suspend fun getName() = "Receipt"
            override suspend fun getPages() = listOf("page-1", page.id)
            override fun observeName() = flowOf("Receipt")
            override fun observePages() = flowOf(listOf(page.copy(id = "page-1"), page))
            override suspend fun rearrangePages(orderedIds: List<String>) = Unit
            override suspend fun setName(name: String) = Unit
        }
        val koin = startKoin {
            modules(TextRecognizerScreenModule().module, module {
                single { FlowService(getKoin()) }
                single<Context> { ApplicationProvider.getApplicationContext() }
                single<Constants> { object : Constants {} }
                single<TextRecognizerPort> {
                    object : TextRecognizerPort {
                        override suspend fun recognize(documentStorageId: String, pageIndex: Int): String? {
                            asked += documentStorageId to pageIndex
                            return recognized
                        }
                    }
                }
                single<DocumentContentGatewayFactory> { object : DocumentContentGatewayFactory { override fun create(documentId: String) = document } }
                single<SettledSignatureGateway> { object : SettledSignatureGateway, SettledPageObjectGateway<SettledSignature> by NoObjects() {} }
                single<IxriDexGateway> { object : IxriDexGateway, SettledPageObjectGateway<IxriDex> by NoObjects() {} }
                single<CommonExportGateway> { object : CommonExportGateway { override suspend fun prepareText(text: String) = PrepareTextResult.SimpleText(text) } }
                // The handler's first argument is resolved from the graph. Its SecureStorage only
                // records intents, so nothing is really launched.
                single { ImportFromIntentHandler(get(), object : SecureStorage { override fun tryStartActivity(intent: Intent) = started.add(intent) }) }
            })
        }.koin
        // Storage id "doc-1" and page index 1 are the values the tests later expect to see in
        // asked and in results.
        return koin.get { parametersOf(TextRecognizerScreenParams("doc-1", 1), SavedStateHandle()) }
    }

    /**
     * Idles the main looper every 5 ms for up to 5 s. A timeout does not fail the test by itself;
     * the assertions that follow fail instead.
     */
    private fun awaitMain(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Before
    fun setUp() {
        // Analytics calls made by the view model go to a recording logger, not to a real provider.
        EventLogger.delegate = RecordingEventLogger()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theScreensPageIsRecognizedAndCanBeProofread() {
        val vm = viewModel("Total 12.50")

        // Waits for both conditions, since progress ending and the proofread mode being set are
        // separate state changes.
        awaitMain { !vm.uiState.value.isInProgress && vm.uiState.value.proofreadModeState != app.ui.theme.NoProofreadMode }
        assertEquals(listOf("doc-1" to 1), asked)
        assertEquals("Total 12.50", vm.uiState.value.text)
        assertEquals(DisabledProofreadMode, vm.uiState.value.proofreadModeState)

        vm.dispatch(pagestate.ProofreadToggleAction)
        awaitMain { vm.uiState.value.proofreadModeState is EnabledProofreadMode }
        // The proofread layer is built for the page at index 1, the original "page-2" object.
        assertEquals(page, (vm.uiState.value.proofreadModeState as EnabledProofreadMode).layeredPage.page)
    }

    @Test
    fun aPageWithoutTextShowsTheErrorAndBackHandsThePageIndexBack() {
        val vm = viewModel(null)
        // With null from the recognizer, the error field receives the common recognition-failed
        // string.
        awaitMain { vm.uiState.value.error != null }
        // The error ends the progress, so the screen shows it instead of the spinner.
        assertFalse(vm.uiState.value.isInProgress)
        assertEquals(
            ApplicationProvider.getApplicationContext<Context>().getString(R.string.recognize_failed_common),
            vm.uiState.value.error,
        )

        val results = mutableListOf<Int>()
        val events = mutableListOf<Event>()
        // Main.immediate starts each collector at once on the main thread, so both are subscribed
        // before the action is dispatched.
        val collector = CoroutineScope(Dispatchers.Main.immediate)
        // Collecting a state flow yields its current value first. Exactly [1] therefore means the
        // only value ever held was the page index from the params.
        collector.launch { vm.asStateFlow().collect { results += it } }
        collector.launch { vm.asFlow().collect { events += it } }
        // Dispatching ProcessingFailedAction must report the page index back and emit a single
        // BackDestination event.
        vm.dispatch(ProcessingFailedAction.INSTANCE)
        awaitMain { events.isNotEmpty() }
        collector.cancel()

        assertEquals(listOf(1), results)
        assertEquals(listOf<Event>(BackDestination), events)
    }

    @Test
    fun copyPutsTheTextOnTheClipboardAndTellsTheScreen() {
        val vm = viewModel("Total 12.50")
        awaitMain { vm.uiState.value.text.isNotEmpty() }

        // The effect is collected before CopyTextAction is dispatched, so it cannot be missed.
        val effects = mutableListOf<Action>()
        val collector = CoroutineScope(Dispatchers.Main.immediate)
        collector.launch { vm.effects.collect { effects += it } }
        vm.dispatch(CopyTextAction)
        awaitMain { ContextActionEffect in effects }
        collector.cancel()

        // Robolectric's clipboard service holds what the view model copied.
        val clipboard = ApplicationProvider.getApplicationContext<Context>().getSystemService(ClipboardManager::class.java)!!
        assertEquals("Total 12.50", clipboard.primaryClip!!.getItemAt(0).text)
        assertTrue(ContextActionEffect in effects)
    }

    @Test
    fun shareOpensAChooserWithTheTextAndTheDocumentName() {
        val vm = viewModel("Total 12.50")
        awaitMain { vm.uiState.value.text.isNotEmpty() }

        vm.dispatch(ExportTextAction)
        // The export goes through ImportFromIntentHandler, so the chooser intent lands in started.
        awaitMain { started.isNotEmpty() }

        assertEquals(Intent.ACTION_CHOOSER, started.single().action)
        // The single-argument getParcelableExtra overload is deprecated on newer API levels, hence
        // the suppression.
        @Suppress("DEPRECATION")
        val send = started.single().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The send intent carries the recognized text, and its subject is the name the document
        // gateway returns.
        assertEquals("Total 12.50", send.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("Receipt", send.getStringExtra(Intent.EXTRA_SUBJECT))
    }
}
