package feature.onboarding.internal

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import app.analytics.AnalyticsProvider
import app.analytics.EventLogger
import app.analytics.MemoEventLogger
import app.events.Event
import app.events.PushRoute
import com.quarinix.feature.onboarding.api.OnboardingScreenModule
import com.quarinix.feature.onboarding.api.OnboardingScreenParams
import com.quarinix.feature.onboarding.api.dependencies.OnboardingNavPort
import flows.FlowService
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import onboarding2.ActionOnGetStarted
import onboarding2.NextAction
import onboarding2.OpenTermsOfService
import onboarding2.PreviousAction
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.koin.ksp.generated.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pages.OnboardingPage

@OptIn(ExperimentalCoroutinesApi::class, kotlinx.coroutines.DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnboardingViewModelTest {
    private val main = newSingleThreadContext("main")
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val logged = CopyOnWriteArrayList<Map<String, String>>()

    private val navPort = object : OnboardingNavPort {
        override fun openTermsOfServiceRoute(): Event = PushRoute("webview/", null)
        override fun openPrivacyPolicyRoute(): Event = PushRoute("webview/", null)
        override suspend fun onboardingFinishRoute(): Event = PushRoute("mainscreen/", null)
        override suspend fun emailAuthRoute(): Event = PushRoute("email_sign_in/", null)
    }

    @Before
    fun setUp() {
        Dispatchers.setMain(main)
        EventLogger.delegate = object : MemoEventLogger {
            override fun logEvent(event: String, targets: List<AnalyticsProvider>, params: Map<String, String>) {
                if (event == "Onboarding page shown") logged += params
            }
            override fun logException(th: Throwable) = Unit
            override fun setUserProperty(key: String, value: String) = Unit
        }
        startKoin {
            modules(
                module {
                    single { FlowService(getKoin()) }
                    single<OnboardingNavPort> { navPort }
                },
                OnboardingScreenModule().module,
            )
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        EventLogger.delegate = null
        scope.cancel()
        Dispatchers.resetMain()
        main.close()
    }

    /** Slides move with Next/Previous and stop at the last one; Get Started routes on to the app. */
    @Test
    fun slidesThenGetStartedRoutesOn() = runBlocking {
        val viewModel = org.koin.core.context.GlobalContext.get()
            .get<OnboardingViewModel> { parametersOf(OnboardingScreenParams(), SavedStateHandle()) }
        val routes = CopyOnWriteArrayList<String>()
        viewModel.asFlow().onEach { routes += (it as PushRoute).route }.launchIn(scope)
        suspend fun until(check: () -> Boolean) = withTimeout(10_000) { while (!check()) delay(10) }
        // The first page is reported once the store starts.
        until { logged.isNotEmpty() }
        assertEquals(mapOf("page" to "1", "pages_count" to "${OnboardingPage.pages.size}"), logged.first())

        repeat(OnboardingPage.entries.size + 1) { viewModel.dispatch(NextAction) }
        until { viewModel.state.value.currentPage == OnboardingPage.entries.last() }
        viewModel.dispatch(PreviousAction)
        until { viewModel.state.value.currentPage == OnboardingPage.entries[OnboardingPage.entries.lastIndex - 1] }
        // Each page change is reported, one-based.
        until { logged.last()["page"] == "${OnboardingPage.entries.lastIndex}" }

        viewModel.dispatch(OpenTermsOfService)
        until { routes.size == 1 }
        viewModel.dispatch(ActionOnGetStarted)
        until { routes.size == 3 }
        assertEquals("webview/", routes[0])
        assertEquals(setOf("mainscreen/", "email_sign_in/"), routes.drop(1).toSet())
    }
}
