/*
 * Drives the signature screen's view model through saving a drawn signature. It runs over a Koin
 * graph with an in-memory signature gateway and a nav port that builds editor routes from its
 * arguments. viewModel() starts Koin, resolves the view model, and waits until the store's epics
 * listen for actions. The tests then dispatch actions and collect events and results on the main
 * dispatcher, idling the Robolectric main looper as they poll. tearDown stops Koin, so viewModel()
 * can be called once per test.
 */
package feature.signature.internal

import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import app.events.BackDestination
import app.events.Event
import app.events.PushRoute
import app.flow6.Constants
import app.mvi.EpicMiddleware
import app.mvi.Store2
import app.signature.SaveSignatureAction
import app.signature.SetStrokeColorAction
import com.quarinix.domain.document.objects.Signature
import com.quarinix.domain.document.objects.SignatureGateway
import com.quarinix.domain.document.objects.SignaturePath
import com.quarinix.feature.signature.api.SignatureScreenModule
import com.quarinix.feature.signature.api.SignatureScreenParams
import com.quarinix.feature.signature.api.dependencies.NavPort
import com.quarinix.multiplatform.common.storage.api.entity.GeneralStorageResult
import editor.model.SignatureColor
import flows.FlowService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import app.analytics.EventLogger
import com.quarinix.scanner.data.network.RecordingEventLogger
import org.junit.After
import org.junit.Before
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
class SignatureViewModelTest {

    /**
     * Records each saveSignature call in order, as colour, stroke width and path.
     */
    private val saved = mutableListOf<Triple<SignatureColor, Float, SignaturePath>>()

    private val gateway = object : SignatureGateway {
        override fun observeSignatures() = flowOf(emptyList<Signature>())
        override suspend fun saveSignature(color: SignatureColor, strokeWidth: Float, path: SignaturePath): GeneralStorageResult<Signature> {
            saved += Triple(color, strokeWidth, path)
            // Every save answers the same id, sig-1, which both tests expect in the route or the
            // result.
            return GeneralStorageResult.Success(Signature("sig-1", path.width, path.height, color, strokeWidth))
        }
        // Throws if called, so a save flow that read a path back would fail the test.
        override suspend fun getSignaturePath(id: String) = error("not used")
        override suspend fun getSignatureSummary(id: String) = null
        override suspend fun getSignatureCount() = saved.size
        override suspend fun deleteSignature(id: String, onlyMark: Boolean) = Unit
    }

    /**
     * startKoin throws if Koin is already running, so only one call per test works; tearDown stops
     * it.
     */
    private fun viewModel(params: SignatureScreenParams): SignatureViewModel {
        val koin = startKoin {
            modules(SignatureScreenModule().module, module {
                single { FlowService(getKoin()) }
                single<SignatureGateway> { gateway }
                single<Constants> { object : Constants {} }
                single<NavPort> {
                    object : NavPort {
                        /**
                         * The route carries all three arguments as they are, so a null page index
                         * would appear as "null".
                         */
                        override fun documentEditorRoute(signatureId: String, documentStorageId: String, pageIndex: Int?) =
                            PushRoute("putsignature/$signatureId/$documentStorageId/$pageIndex")
                    }
                }
            })
        }.koin
        val vm: SignatureViewModel = koin.get { parametersOf(params, SavedStateHandle()) }
        // The save epic subscribes to the actions on the io dispatcher (flowOn), after the colour
        // effect: an action sent before that is missed, so the test waits for both subscriptions.
        val store = SignatureViewModel::class.java.getDeclaredField("interactor").apply { isAccessible = true }.get(vm) as Store2<*>
        @Suppress("UNCHECKED_CAST")
        awaitMain { (store.lock as List<EpicMiddleware>).all { it.actions.subscriptionCount.value >= 2 } }
        return vm
    }

    /**
     * Idles the main looper every 5 ms until the condition holds. At 15 s it returns without
     * failing, leaving the assertions that follow to report the problem.
     */
    private fun awaitMain(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Before
    fun setUp() {
        EventLogger.delegate = RecordingEventLogger()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun savingTheDrawnSignatureStoresItAndOpensTheEditorWithIt() {
        val vm = viewModel(SignatureScreenParams("doc-7", pageIndex = 2))
        val events = mutableListOf<Event>()
        // Under Robolectric, Dispatchers.Main.immediate runs on the main looper, so events reach
        // the list only while awaitMain idles it.
        val collector = CoroutineScope(Dispatchers.Main.immediate)
        collector.launch { vm.asFlow().collect { events += it } }
        val path = SignaturePath(100f, 50f, listOf(SignaturePath.SignaturePoint(1f, 2f, 3f)))

        vm.dispatch(SetStrokeColorAction(SignatureColor.Red))
        // Waiting for the colour to appear in state makes the save below read Red rather than the
        // starting colour.
        awaitMain { vm.state.value.strokeColor == SignatureColor.Red }
        // The width comes from state unchanged; the assertion below shows it is 3.
        vm.dispatch(SaveSignatureAction(vm.state.value.strokeColor, vm.state.value.strokeWidth, path))
        // Saving emits two events: a back out of the signature screen, then the editor push.
        awaitMain { events.size == 2 }
        // Cancelled before asserting, so no late event changes the lists mid-check.
        collector.cancel()

        assertEquals(listOf(Triple(SignatureColor.Red, 3f, path)), saved)
        // The nav port above builds this route from sig-1, doc-7 and page index 2.
        assertEquals(listOf(BackDestination, PushRoute("putsignature/sig-1/doc-7/2")), events)
    }

    @Test
    fun withAResultCodeTheNewSignatureIdGoesBackToTheCaller() {
        // With a result code and no page index, the saved id goes back to the caller instead of
        // opening the editor.
        val vm = viewModel(SignatureScreenParams("doc-7", resultCode = "signature"))
        val results = mutableListOf<String>()
        val events = mutableListOf<Event>()
        val collector = CoroutineScope(Dispatchers.Main.immediate)
        collector.launch { vm.asStateFlow().collect { results += it } }
        collector.launch { vm.asFlow().collect { events += it } }

        vm.dispatch(SaveSignatureAction(SignatureColor.Black, 3f, SignaturePath(1f, 1f, emptyList())))
        // The result and the back event come from separate emissions: wait for both.
        awaitMain { results.isNotEmpty() && events.isNotEmpty() }
        collector.cancel()

        // There is exactly one result, the id the gateway returned, and only the back event, with
        // no editor push.
        assertEquals(listOf("sig-1"), results)
        assertEquals(listOf<Event>(BackDestination), events)
    }
}
