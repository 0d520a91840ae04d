/*
 * Drives EmailAuthViewModel's sign-in against a WebApiFixture whose server knows one web purchase.
 * The Koin graph holds the app and authentication screen modules, the fixture's HttpClient and a
 * navigation port that sends the finished sign-in to AuthDoneRegistry. After each e-mail is set,
 * ClearErrorAction is dispatched. The test then polls the view model's state, a route collector or
 * the stored preference, calling pump between checks so that main-looper work runs. An unknown
 * e-mail must leave the not-found error text and no route; the bought one must emit the auth_done
 * route and later be written as Settings.boundEmail.
 */
package authentication

import android.app.Application
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.actions.ClearErrorAction
import app.actions.DisconnectAction
import app.actions.SetEmailValueAction
import app.events.BackDestination
import app.events.PushRoute
import app.mvi.EpicMiddleware
import com.quarinix.domain.common.Settings
import com.quarinix.feature.authentication.api.AuthDoneRegistry
import com.quarinix.feature.authentication.api.EmailAuthScreenParams
import com.quarinix.feature.authentication.api.authenticationScreenModule
import com.quarinix.feature.authentication.api.dependencies.EmailAuthNavPort
import com.quarinix.scanner.R
import com.quarinix.scanner.data.network.WebApiFixture
import di.appModule
import flows.FlowService
import io.ktor.client.HttpClient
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
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import preference.AppPreferences
import prefs.requireTypedPreference

@OptIn(ExperimentalCoroutinesApi::class, kotlinx.coroutines.DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EmailAuthViewModelTest {
    private val main = newSingleThreadContext("main")

    @Before
    fun setUp() = Dispatchers.setMain(main)

    @After
    fun tearDown() {
        stopKoin()
        Dispatchers.resetMain()
        main.close()
    }

    // The store's work posts to the main looper too; Robolectric runs it only when the looper idles.
    private suspend fun pump() {
        // idle runs every task that is due on the paused main looper; without it those tasks stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle()
        // The delay suspends so that other coroutines get a turn before the next check.
        delay(5)
    }

    @Test
    fun signingInWithTheWebPurchaseEmailStoresItAndOpensAuthDoneAndAnotherEmailIsNotFound() = runBlocking {
        // use closes the fixture when the block ends, also when an assertion throws; the purchase
        // added below expires 86_400_000 ms, one day, after now.
        WebApiFixture().use { f ->
            f.server.addWebPurchase("buyer@example.com", "unlimited.year", System.currentTimeMillis() + 86_400_000L)
            val navPort = object : EmailAuthNavPort {
                // The source is ignored; the assertion further down expects this route to equal
                // PushRoute("auth_done/", null).
                override fun emailAuthDoneRoute(source: EmailAuthScreenParams.Source) = AuthDoneRegistry.route(Unit)
                override fun openPrivacyPolicyRoute() = BackDestination
                override fun openTermsOfServiceRoute() = BackDestination
            }
            // The app's module, with the web API stand-in's client and the screen's navigation.
            val koin = startKoin {
                androidContext(ApplicationProvider.getApplicationContext())
                modules(appModule, authenticationScreenModule, module {
                    single<HttpClient> { f.client() }
                    single<EmailAuthNavPort> { navPort }
                })
            }.koin
            val viewModel = EmailAuthViewModel(EmailAuthScreenParams(EmailAuthScreenParams.Source.Profile), SavedStateHandle())
            // Unlike the other view model test, the store is read from the scope's
            // DisconnectAction binding, and its lock is cast to the middleware list.
            val store = koin.get<FlowService>().getScope(viewModel).get<DisconnectAction>()
            @Suppress("UNCHECKED_CAST")
            val middleware = (store.lock as List<EpicMiddleware>).single()
            // Its epics listen: the bound e-mail's fill-in, the sign-in check (on the io dispatcher) and back.
            withTimeout(30_000) { while (middleware.actions.subscriptionCount.value < 3) pump() }
            // Subscribed before any dispatch, this collector keeps the first route emitted; the
            // not-found case must emit none, so it ends up holding the auth_done route.
            val route = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(30_000) { viewModel.asFlow().first() } }

            // An e-mail nothing was bought with shows the not-found error and goes nowhere.
            viewModel.dispatch(SetEmailValueAction(TextFieldValue("nobody@example.com")))
            // ClearErrorAction follows each e-mail here, and the loop below waits for its outcome.
            viewModel.dispatch(ClearErrorAction.INSTANCE)
            withTimeout(30_000) { while (viewModel.stateFlow.value.errorText == null) pump() }
            val context = ApplicationProvider.getApplicationContext<Application>()
            // The expected text is the app's string resource, so it follows the test's locale.
            assertEquals(context.getString(R.string.email_sign_in_error_not_found), viewModel.stateFlow.value.errorText)

            viewModel.dispatch(SetEmailValueAction(TextFieldValue("buyer@example.com")))
            // Waits until the state holds the new address, so the next action is handled with it
            // rather than with the unknown one.
            withTimeout(30_000) { while (viewModel.stateFlow.value.input.text != "buyer@example.com") pump() }
            viewModel.dispatch(ClearErrorAction.INSTANCE)

            // Awaiting directly would not pump the main looper, so the route the store posts there
            // would never arrive.
            withTimeout(30_000) { while (!route.isCompleted) pump() }
            assertEquals(PushRoute("auth_done/", null), route.await())
            // The stored preferences write in the background: the e-mail arrives after the route.
            val boundEmail = GlobalContext.get().get<AppPreferences>().requireTypedPreference(Settings.boundEmail)
            // Polls until the background write lands; a timeout throws before the assertion below
            // runs.
            withTimeout(30_000) { while (boundEmail.getValue() != "buyer@example.com") pump() }
            assertEquals("buyer@example.com", boundEmail.getValue())
        }
    }
}
