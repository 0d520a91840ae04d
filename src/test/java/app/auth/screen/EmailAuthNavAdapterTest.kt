package app.auth.screen

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.events.PopRoute
import app.events.PushRoute
import app.events.RouteSequence
import com.quarinix.feature.authentication.api.EmailAuthScreenParams
import com.quarinix.feature.authentication.api.dependencies.EmailAuthNavPort
import com.quarinix.feature.webview.api.WebViewRegistry
import com.quarinix.feature.webview.api.WebViewScreenParams
import di.appModule
import features.FeatureScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The e-mail sign-in screen's navigation as the app's graph binds it (the sign-in itself, which
 * hands its source to this port on success, is EmailAuthViewModelTest's).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EmailAuthNavAdapterTest {

    @After
    fun tearDown() = stopKoin()

    /** Signed in from onboarding: onboarding goes, home opens, then auth done; from the profile: back, then auth done. */
    @Test
    fun signInDoneOpensTheMainScreenAndLegalPagesOpenTheWebView() {
        val navPort = startKoin {
            androidContext(ApplicationProvider.getApplicationContext())
            modules(appModule)
        }.koin.get<EmailAuthNavPort>()

        val routes = (navPort.emailAuthDoneRoute(EmailAuthScreenParams.Source.Onboarding) as RouteSequence).routes
        assertEquals("onboarding/", (routes[0] as PopRoute).route.route)
        assertEquals(listOf("mainscreen/", "auth_done/"), routes.drop(1).map { (it as PushRoute).route })
        val fromProfile = (navPort.emailAuthDoneRoute(EmailAuthScreenParams.Source.Profile) as RouteSequence).routes
        assertEquals("auth_done/", (fromProfile.last() as PushRoute).route)

        // The legal pages open in the web view screen, which the root navigation host registers.
        val privacy = navPort.openPrivacyPolicyRoute() as PushRoute
        assertEquals("webview/", privacy.route)
        assertTrue((privacy.params as WebViewScreenParams).title.isNotEmpty())
        assertTrue(FeatureScreen.entries.any { it.registration == WebViewRegistry })
    }
}
