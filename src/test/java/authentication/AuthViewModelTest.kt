/*
 * Runs AuthViewModel against the app's Koin graph, with a navigation port whose terms route is a
 * known PushRoute, and checks which route the view model emits for each dispatched action. The
 * store comes from the view model's FlowService scope. The test polls its single epic middleware
 * until three collectors listen, so no action is dispatched before its epics subscribe.
 * CancelAction must then yield the terms route, and ProcessingFailedAction must yield
 * BackDestination. Dispatchers.Main is a private single thread in each test, and Koin is started
 * inside the test and stopped in tearDown.
 */
package authentication

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.action.ProcessingFailedAction
import app.actions.CancelAction
import app.actions.ConnectAction
import app.events.BackDestination
import app.events.PushRoute
import app.mvi.EpicMiddleware
import com.quarinix.feature.authentication.api.EmailAuthScreenParams
import com.quarinix.feature.authentication.api.dependencies.EmailAuthNavPort
import di.appModule
import flows.FlowService
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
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
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@OptIn(ExperimentalCoroutinesApi::class, kotlinx.coroutines.DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthViewModelTest {
    /**
     * Its thread lives until tearDown closes it; setUp installs it as Dispatchers.Main.
     */
    private val main = newSingleThreadContext("main")

    @Before
    fun setUp() = Dispatchers.setMain(main)

    @After
    fun tearDown() {
        // startKoin registers a global instance, and starting another one in the next test fails
        // while this one is still running.
        stopKoin()
        Dispatchers.resetMain()
        main.close()
    }

    @Test
    fun authDoneOpensTheTermsAndItsDoneButtonGoesBack() = runBlocking {
        val terms = PushRoute("webview/", null)
        val koin = startKoin {
            androidContext(ApplicationProvider.getApplicationContext())
            modules(appModule, module {
                single<EmailAuthNavPort> {
                    object : EmailAuthNavPort {
                        override fun emailAuthDoneRoute(source: EmailAuthScreenParams.Source) = BackDestination
                        override fun openPrivacyPolicyRoute() = BackDestination
                        override fun openTermsOfServiceRoute() = terms
                    }
                }
            })
        }.koin
        val viewModel = AuthViewModel()
        val store = koin.get<FlowService>().getScope(viewModel).get<ConnectAction>()
        @Suppress("UNCHECKED_CAST")
        val middleware = (store.lock as List<EpicMiddleware>).single()
        withTimeout(10_000) { while (middleware.actions.subscriptionCount.value < 3) delay(5) }

        // UNDISPATCHED runs the block up to its first suspension at once, so the collector is
        // subscribed before the dispatch on the next line.
        val first = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(10_000) { viewModel.asFlow().first() } }
        viewModel.dispatch(CancelAction.INSTANCE)
        assertEquals(terms, first.await())
        // This is a fresh collector, and the assertion below holds only if the earlier route is
        // not replayed to it.
        val second = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(10_000) { viewModel.asFlow().first() } }
        viewModel.dispatch(ProcessingFailedAction.INSTANCE)
        assertEquals(BackDestination, second.await())
    }
}
