/*
 * Drives the onboarding view model through its pages and routing actions, and checks that the
 * registry registers the route it pushes. setUp points Dispatchers.Main at a private thread and
 * installs a logger that keeps the params of page-shown events. It then starts Koin with
 * FlowService, a subscription gateway that reports none, and the generated onboarding module. The
 * view model is resolved from that graph, and the test polls the logged params and collected
 * routes because the store works on other threads. tearDown undoes each piece of that setup in
 * turn.
 */
package feature.onboarding.internal

import org.robolectric.Shadows.shadowOf
import android.os.Looper
import android.app.Application
import androidx.lifecycle.SavedStateHandle
import app.analytics.AnalyticsProvider
import app.analytics.EventLogger
import app.analytics.MemoEventLogger
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.createGraph
import app.events.Event
import app.events.NavigationController
import app.events.PushRoute
import com.quarinix.feature.onboarding.api.OnboardingRegistry
import com.quarinix.feature.onboarding.api.OnboardingScreenModule
import com.quarinix.feature.onboarding.api.OnboardingScreenParams
import com.quarinix.domain.common.PurchaseSource
import com.quarinix.domain.common.subscription.UserSubscription
import com.quarinix.feature.billingstorage.api.SubscriptionStorageGateway
import com.quarinix.feature.paywall.api.PaywallScreenParams
import com.quarinix.multiplatform.common.storage.api.entity.GeneralStorageResult
import app.events.BackDestination
import app.events.RouteSequence
import kotlinx.coroutines.flow.flowOf
import org.koin.android.ext.koin.androidContext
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
import onboarding2.ActionOnSignIn
import onboarding2.NextAction
import onboarding2.OpenTermsOfService
import onboarding2.PreviousAction
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.koin.ksp.generated.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pages.OnboardingPage

@OptIn(ExperimentalCoroutinesApi::class, kotlinx.coroutines.DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnboardingViewModelTest {
    /**
     * A real single thread stands in for Dispatchers.Main, so main-dispatched work in the view
     * model runs without idling the Robolectric main looper.
     */
    private val main = newSingleThreadContext("main")
    /**
     * This scope collects the view model's routes off the test thread. SupervisorJob keeps a
     * failing child from cancelling the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * The logger writes to this list from whatever thread the store logs on while the test reads
     * it, hence the copy-on-write list.
     */
    private val logged = CopyOnWriteArrayList<Map<String, String>>()

    /** No stored subscription: finishing onboarding leads on to the paywall. */
    private val subscriptions = object : SubscriptionStorageGateway {
        // An error with no data, together with a null last saved subscription, stands for no
        // subscription, which makes Get Started end on the paywall.
        override suspend fun getSubscription(forceUpdate: Boolean) =
            GeneralStorageResult.Error<UserSubscription>(null, emptyList())
        override suspend fun getLastSavedSubscription(): UserSubscription? = null
        override fun observeSubscription() = flowOf<UserSubscription?>(null)
        override suspend fun verifyStoreSubscription(productId: String, purchaseToken: String, source: PurchaseSource?) =
            getSubscription()
    }

    @Before
    fun setUp() {
        // Set before Koin builds anything, so any Main work the view model starts lands on the
        // thread above.
        Dispatchers.setMain(main)
        EventLogger.delegate = object : MemoEventLogger {
            override fun logEvent(event: String, targets: List<AnalyticsProvider>, params: Map<String, String>) {
                // Only page-shown events are kept, each as its params map, in the order they
                // arrive.
                if (event == "Onboarding page shown") logged += params
            }
            override fun logException(th: Throwable) = Unit
            override fun setUserProperty(key: String, value: String) = Unit
        }
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(
                module {
                    single { FlowService(getKoin()) }
                    single<SubscriptionStorageGateway> { subscriptions }
                },
                OnboardingScreenModule().module,
            )
        }
    }

    @After
    fun tearDown() {
        // Runs what the Compose state written here left queued on the main looper, which Robolectric
        // clears between tests: a queued dispatch of Compose's main-thread dispatcher dropped there
        // stops later compositions in this JVM.
        shadowOf(Looper.getMainLooper()).idle()
        stopKoin()
        EventLogger.delegate = null
        scope.cancel()
        Dispatchers.resetMain()
        // Closed last, after resetMain has stopped Dispatchers.Main from pointing at this thread.
        main.close()
    }

    /** Slides move with Next/Previous and stop at the last one; sign-in and Get Started route on, each its own way. */
    @Test
    fun slidesThenGetStartedRoutesOn() = runBlocking {
        // Parameters are taken in order: the screen params first, then the SavedStateHandle.
        val viewModel = org.koin.core.context.GlobalContext.get()
            .get<OnboardingViewModel> { parametersOf(OnboardingScreenParams(), SavedStateHandle()) }
        val routes = CopyOnWriteArrayList<Event>()
        viewModel.asFlow().onEach { routes.add(it as Event) }.launchIn(scope)
        // Polls every 10 ms; withTimeout throws after 10 s, so the test fails instead of hanging.
        suspend fun until(check: () -> Boolean) = withTimeout(10_000) { while (!check()) delay(10) }
        // The first page is reported once the store starts.
        until { logged.isNotEmpty() }
        // Pages are counted from one, and pages_count is the size of OnboardingPage.pages.
        assertEquals(mapOf("page" to "1", "pages_count" to "${OnboardingPage.pages.size}"), logged.first())

        // This sends one more Next than there are pages, and the last page must hold. For example,
        // with four pages the fifth Next leaves the view model on the fourth.
        repeat(OnboardingPage.entries.size + 1) { viewModel.dispatch(NextAction) }
        until { viewModel.state.value.currentPage == OnboardingPage.entries.last() }
        viewModel.dispatch(PreviousAction)
        // After Previous the page is at zero-based index lastIndex - 1, which the log reports
        // one-based as lastIndex. With four pages, index 2 is reported as "3".
        until { viewModel.state.value.currentPage == OnboardingPage.entries[OnboardingPage.entries.lastIndex - 1] }
        // Each page change is reported, one-based.
        until { logged.last()["page"] == "${OnboardingPage.entries.lastIndex}" }

        viewModel.dispatch(OpenTermsOfService)
        until { routes.size == 1 }
        // Terms of service arrives as a single PushRoute to the web view.
        assertEquals("webview/", (routes[0] as PushRoute).route)
        // The sign-in link opens the e-mail sign-in over the onboarding.
        viewModel.dispatch(ActionOnSignIn)
        until { routes.size == 2 }
        assertEquals("email_sign_in/", (routes[1] as PushRoute).route)
        // Get Started, and only it: back out of onboarding to the main screen, the paywall over it
        // (no subscription).
        viewModel.dispatch(ActionOnGetStarted)
        until { routes.size == 3 }
        // The pause lets any further route arrive before single() checks that Get Started produced
        // exactly one event.
        delay(300)
        val finish = (routes.drop(2).single() as RouteSequence).routes
        // The sequence leaves onboarding first, then pushes the main screen and the paywall, in
        // that order.
        assertEquals(BackDestination, finish[0])
        assertEquals(listOf("mainscreen/", "paywall/"), finish.drop(1).map { (it as PushRoute).route })
        // finish[2] is the paywall push, and its params must record Onboarding as the purchase
        // source.
        assertEquals(PurchaseSource.Onboarding, ((finish[2] as PushRoute).params as PaywallScreenParams).source)
    }

    /** The route the start-up pushes is the one the registry registers. */
    @Test
    fun theRegistryRegistersTheRouteItPushes() {
        val push = OnboardingRegistry.route(OnboardingScreenParams())
        // Compose destinations need the ComposeNavigator in the provider before a graph containing
        // them is built.
        val navController = NavHostController(RuntimeEnvironment.getApplication()).apply {
            navigatorProvider.addNavigator(ComposeNavigator())
        }
        val graph = navController.createGraph(startDestination = push.route) {
            OnboardingRegistry.register(this, object : NavigationController { override fun navigate(route: Event) = Unit })
        }
        // The start destination is the pushed route, so findNode returns null here if the registry
        // registered some other route.
        assertTrue(graph.findNode(push.route) != null)
    }
}
