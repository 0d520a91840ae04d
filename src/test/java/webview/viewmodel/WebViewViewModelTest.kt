package webview.viewmodel

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import app.reducers.PageStatus
import app.reducers.SetWebViewStateAction
import com.quarinix.feature.webview.api.WebViewScreenModule
import com.quarinix.feature.webview.api.WebViewScreenParams
import com.quarinix.scanner.R
import flows.FlowService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.koin.ksp.generated.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@OptIn(ExperimentalCoroutinesApi::class, kotlinx.coroutines.DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebViewViewModelTest {
    private val main = newSingleThreadContext("main")

    @Before
    fun setUp() {
        Dispatchers.setMain(main)
        startKoin { modules(module { single { FlowService(getKoin()) } }, WebViewScreenModule().module) }
    }

    @After
    fun tearDown() {
        stopKoin()
        Dispatchers.resetMain()
        main.close()
    }

    /** The page gets its url and title; it shows a loader until loaded, and the error when it fails. */
    @Test
    fun pageGetsItsUrlAndFollowsLoading() = runBlocking {
        val params = WebViewScreenParams("http://127.0.0.1:1/privacy/", "Privacy")
        val viewModel = GlobalContext.get().get<WebViewViewModel> { parametersOf(params, SavedStateHandle()) }
        suspend fun until(check: () -> Boolean) = withTimeout(10_000) { while (!check()) delay(10) }

        until { viewModel.state.value.url == params.url }
        assertEquals("Privacy", viewModel.state.value.title)
        assertEquals(true, viewModel.state.value.placeholder.isLoading)

        viewModel.dispatch(SetWebViewStateAction(PageStatus.Done))
        until { !viewModel.state.value.placeholder.isLoading }
        viewModel.dispatch(SetWebViewStateAction(PageStatus.Failed))
        until { viewModel.state.value.placeholder.textRes == R.string.mu_webview_title_error_message }
    }
}
