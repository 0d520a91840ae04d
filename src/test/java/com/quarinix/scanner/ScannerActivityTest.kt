package com.quarinix.scanner

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import java.time.Duration
import androidx.compose.ui.node.RootForTest
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import app.analytics.EventLogger
import app.consent.AppsFlyerTracker
import app.consent.DeepLinkListener2
import app.consent.SdkKeyStore
import billing.BillingClientHolder
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.quarinix.domain.common.RemoteFeatures
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import app.util.ServerUrlHelper
import com.quarinix.scanner.data.network.ServerUrlType
import com.quarinix.scanner.data.network.AccountProvider
import com.quarinix.scanner.data.FirebaseService
import com.appsflyer.AppsFlyerLib
import com.appsflyer.AppsFlyerProperties
import com.quarinix.stubs.webapi.LocalWebApi
import io.intercom.android.sdk.Injector
import com.quarinix.stubs.billing.LocalBillingClient
import com.android.billingclient.api.ProductDetails
import io.intercom.android.sdk.Intercom
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import prefs.writePreference
import settings.SettingsRepository
import settingsimpl.DataStoreSettingsRepository
import settingsimpl.ONBOARDING_SHOWN_KEY
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import testutil.awaitRoom
import testutil.stopApplication
import pages.OnboardingPage
import testutil.await
import testutil.click
import testutil.views
import java.io.File
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The launcher activity, as the app opens it. */
@RunWith(RobolectricTestRunner::class)
class ScannerActivityTest {
    private val webApi = LocalWebApi.start()
    private val https = listOf("https.proxyHost", "https.proxyPort").associateWith { System.getProperty(it) }

    /**
     * The app's web API calls at startup go to the local web API stand-in: the app reads the
     * server setting when it starts, so it starts again once the setting is written.
     */
    @Before
    fun setUp() {
        // HTTPS to outside servers (AppsFlyer's, once the startup gives it the customer user id;
        // Intercom's) goes to a closed local port and is refused.
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }.toString())
        val context = ApplicationProvider.getApplicationContext<ScannerApplication>()
        context.getSharedPreferences(context.packageName + "_preferences", 0).edit()
            .putInt("server_url_type", ServerUrlType.Local.ordinal)
            .putString(ServerUrlHelper.LOCAL_SERVER_URL, webApi.baseUrl()).commit()
        // As on a fresh install: no Intercom key is stored, and no earlier test's Intercom client is left.
        listOf(Intercom::class.java, Injector::class.java).forEach { it.getDeclaredField("instance").apply { isAccessible = true }.set(null, null) }
        stopApplication()
        context.onCreate()
    }

    private val controllers = mutableListOf<ActivityController<ScannerActivity>>()

    private fun start() = Robolectric.buildActivity(ScannerActivity::class.java).setup().also { controllers += it }

    @After
    fun tearDown() {
        controllers.forEach { it.pause().stop().destroy() }
        awaitRoom()
        webApi.close()
        stopKoin()
        LocalBillingClient.reset()
        EventLogger.delegate = null
        https.forEach { (key, value) -> if (value == null) System.clearProperty(key) else System.setProperty(key, value) }
    }

    /** A first launch shows the onboarding slides as the root navigation host's start screen. */
    @Test
    fun firstLaunchShowsOnboarding() = assertLaunchShows(R.string.onboarding_next)

    /** Once onboarding was shown, a launch opens the home screen (mainscreen/) with its add button. */
    @Test
    fun secondLaunchShowsTheHomeScreen() {
        val settings = GlobalContext.get().get<SettingsRepository>() as DataStoreSettingsRepository
        runBlocking { writePreference(settings.dataStore, ONBOARDING_SHOWN_KEY, true) }
        assertLaunchShows(R.string.main_screen_add)
    }

    /** The activity's startup connects billing and keeps the remotely configured SDK key for the next start. */
    @Test
    fun startupConnectsBillingAndKeepsTheRemoteSdkKey() {
        val config = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        config.createContext("/config") { ex ->
            val body = """{"gallero_sdk_key":"sdk-key-1"}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        config.start()
        try {
            FirebaseRemoteConfig.getInstance().setServerUrl("http://127.0.0.1:${config.address.port}/config")
            start()
            val billing = GlobalContext.get().get<BillingClientHolder>()
            val key = { GlobalContext.get().get<SdkKeyStore>().readKeyOrDefault(RemoteFeatures.galleroSdkKey, "none") }
            val end = System.currentTimeMillis() + 10_000
            while (System.currentTimeMillis() < end) {
                if (billing.getBillingClient().isReady && key() == "sdk-key-1") break
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(10)
            }
            assertTrue(billing.getBillingClient().isReady)
            assertEquals("sdk-key-1", key())
        } finally {
            config.stop(0)
        }
    }

    /** The activity's startup posts this installation's ids to its account (AppsFlyer's among them) and uploads the push token Firebase hands over. */
    @Test
    fun startupSendsTheIdsAndThePushTokenToTheAccount() {
        start()
        Robolectric.buildService(FirebaseService::class.java).create().get().onNewToken("push-1")
        val account = { webApi.accounts().singleOrNull() }
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            if (account()?.idPosts?.size == 1 && account()?.pushTokens == listOf("push-1")) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        // Read once the startup has sent the ids: a blocking read while it holds the account's lock would wait on the main thread.
        assertEquals(runBlocking { GlobalContext.get().get<AccountProvider>().getAccount().accountId }, account()?.accountId)
        val appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(ApplicationProvider.getApplicationContext())
        assertEquals(appsFlyerId, account()?.idPosts?.single()?.get("appsflyerId")?.asString)
        assertEquals(listOf("push-1"), account()?.pushTokens)
    }

    /**
     * The activity's startup hands the account id to AppsFlyer as its customer user id, which the
     * application start has it wait for before it sends launch, conversion and deep-link data; a
     * conversion carrying an e-mail, given to the conversion listener as the application start
     * builds it, is checked against the web API.
     */
    @Test
    fun startupGivesAppsFlyerTheCustomerUserIdAndAConversionsEmailIsChecked() {
        start()
        val customerUserId = { AppsFlyerProperties.getInstance().getString("AppUserId") }
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            if (customerUserId() != null && customerUserId() == webApi.accounts().singleOrNull()?.accountId) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertEquals(webApi.accounts().single().accountId, customerUserId())

        // The listener AppsFlyer holds is the one of the application's first start, before this
        // test's server setting: the same listener over the running start's tracker.
        DeepLinkListener2(GlobalContext.get().get<AppsFlyerTracker>())
            .onConversionDataSuccess(mapOf("deep_link_value" to "email=web.buyer@example.com"))
        val checked = System.currentTimeMillis() + 10_000
        while (webApi.onboardingEmails().isEmpty() && System.currentTimeMillis() < checked) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertEquals(listOf("web.buyer@example.com"), webApi.onboardingEmails())
    }

    /**
     * On the onboarding, the e-mail sign-in opens over it (back returns to it); Get Started leaves it
     * for the home screen with the paywall over it, and nothing else.
     */
    @Test
    fun onboardingsSignInOpensOverItAndGetStartedOpensThePaywallOverHome() {
        val activity = start().get()
        val shows = { text: Int -> activity.getString(text) in texts(activity.window.decorView) }
        click(activity, activity.getString(R.string.onboarding_sign_in))
        await { shows(R.string.email_sign_in_title) }
        activity.onBackPressedDispatcher.onBackPressed()
        await { shows(R.string.onboarding_next) }
        val pages = OnboardingPage.entries.size
        for (page in 2..pages) {
            click(activity, activity.getString(R.string.onboarding_next))
            await { "$page / $pages" in texts(activity.window.decorView) }
        }
        click(activity, activity.getString(R.string.onboarding_get_started))
        await { shows(R.string.paywall_restore) }
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        assertTrue(shows(R.string.paywall_restore))
        activity.onBackPressedDispatcher.onBackPressed()
        await { shows(R.string.main_screen_add) }
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    /**
     * On the paywall that Get Started opens over home, Continue is refused by the store stand-in, the
     * store then reports the test's purchase, and Restore finds it: the paywall closes on home once,
     * the receipt posted once.
     */
    @Test
    fun aRestoreOnTheOnboardingPaywallShowsHomeAndPostsTheReceiptOnce() {
        val product = "com.quarinix.scanner.subs.unlimited"
        LocalBillingClient.setProducts(listOf(ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(
            """{"productId":"$product","type":"subs","title":"t","name":"n","description":"d","subscriptionOfferDetails":[{"basePlanId":"month",
            "offerIdToken":"tok","offerTags":["base-plan-month"],"pricingPhases":[{"priceAmountMicros":5000000,"priceCurrencyCode":"EUR",
            "formattedPrice":"5","billingPeriod":"P1M","recurrenceMode":1,"billingCycleCount":0}]}]}""")))
        webApi.addStorePurchase("token-r", product, System.currentTimeMillis() + 30L * 86_400_000)
        val activity = start().get()
        val shows = { text: Int -> activity.getString(text) in texts(activity.window.decorView) }
        val pages = OnboardingPage.entries.size
        for (page in 2..pages) {
            click(activity, activity.getString(R.string.onboarding_next))
            await { "$page / $pages" in texts(activity.window.decorView) }
        }
        click(activity, activity.getString(R.string.onboarding_get_started))
        await { "5 / month" in texts(activity.window.decorView) }
        click(activity, activity.getString(R.string.paywall_continue))
        await { shows(R.string.error_description) }
        LocalBillingClient.setPurchase(product, "token-r")
        click(activity, activity.getString(R.string.paywall_restore))
        await { shows(R.string.main_screen_add) }
        repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(10) }
        assertTrue(shows(R.string.main_screen_add))
        assertTrue(LocalBillingClient.isAcknowledged("token-r"))
        assertEquals(1, webApi.receipts().size)
    }

    /** A PDF another app hands over (VIEW) opens the import screen over the first screen. */
    @Test
    fun aPdfHandedToTheAppOpensTheImportScreen() {
        val context = ApplicationProvider.getApplicationContext<ScannerApplication>()
        val pdf = Uri.fromFile(File(context.cacheDir, "handed.pdf"))
        val intent = Intent(context, ScannerActivity::class.java).setAction(Intent.ACTION_VIEW).setDataAndType(pdf, "application/pdf")
        val activity = Robolectric.buildActivity(ScannerActivity::class.java, intent).setup().also { controllers += it }.get()
        val import = listOf(R.string.label_please_wait, R.string.label_error_sheet).map { activity.getString(it) }
        await { views(activity).flatMap { texts(it) }.any { it in import } }
    }

    private fun assertLaunchShows(text: Int) {
        val activity = start().get()
        val expected = activity.getString(text)
        var texts = emptyList<String>()
        val end = System.currentTimeMillis() + 18_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            texts = texts(activity.window.decorView)
            if (expected in texts) break
            Thread.sleep(10)
        }
        assertTrue(texts.toString(), expected in texts)
    }

    private fun texts(view: View): List<String> = when (view) {
        is RootForTest -> texts(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } +
            node.children.flatMap { texts(it) }
}
