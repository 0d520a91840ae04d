package com.quarinix.feature.settings.api

import testutil.await
import testutil.awaitRoom
import testutil.click
import testutil.nodes
import testutil.texts
import testutil.views
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.work.WorkManager
import com.quarinix.domain.common.Settings
import preference.AppPreferences
import prefs.requireTypedPreference
import com.bumptech.glide.Glide
import app.analytics.EventLogger
import app.debug.DebugScreen
import app.debug.route
import app.events.Event
import app.util.ServerUrlHelper
import com.quarinix.scanner.R
import com.quarinix.scanner.ScannerActivity
import com.quarinix.scanner.data.network.ServerUrlType
import com.quarinix.scanner.data.network.ServerUrlTypeStore
import com.quarinix.stubs.webapi.LocalWebApi
import gateway.AccountGateway
import kotlinx.coroutines.runBlocking
import com.quarinix.domain.document.objects.SignatureGateway
import com.quarinix.feature.settings.api.dependencies.DebugMenuPort
import com.quarinix.domain.document.objects.SignaturePath
import com.quarinix.multiplatform.common.storage.api.entity.GeneralStorageResult
import editor.model.SignatureColor
import notifications.PushTokenRepository
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.time.Duration
import prefs.writePreference
import settings.SettingsRepository
import com.quarinix.domain.common.Features
import preference.PreferenceLookup
import preference.PreferenceSource
import prefs.requirePreference
import settingsimpl.DataStoreSettingsRepository
import settingsimpl.ONBOARDING_SHOWN_KEY

/** The settings screen and the debug menu, pushed in the running app. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class SettingsScreenTest {
    private val webApi = LocalWebApi.start()
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    /** The app talks to the local web API stand-in, and opens on the home screen. */
    @Before
    fun setUp() {
        context.getSharedPreferences(context.packageName + "_preferences", 0).edit()
            .putInt("server_url_type", ServerUrlType.Local.ordinal)
            .putString(ServerUrlHelper.LOCAL_SERVER_URL, webApi.baseUrl()).commit()
        val settings = GlobalContext.get().get<SettingsRepository>() as DataStoreSettingsRepository
        runBlocking { writePreference(settings.dataStore, ONBOARDING_SHOWN_KEY, true) }
    }

    private val controllers = mutableListOf<ActivityController<ScannerActivity>>()

    private fun start(): ScannerActivity =
        Robolectric.buildActivity(ScannerActivity::class.java).setup().also { controllers += it }.get()

    @After
    fun tearDown() {
        // Destroyed, and Room's query threads and the main looper run, so that no dispatch of
        // Compose's main-thread dispatcher is left queued when Robolectric clears the looper.
        controllers.forEach { it.pause().stop().destroy() }
        awaitRoom()
        // Glide's shut-down waits for its loads; what they posted to the main thread runs here.
        Glide.tearDown()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        webApi.close()
        stopKoin()
        EventLogger.delegate = null
    }

    /** Settings, opened from the home screen: "Contact support" opens an e-mail app chooser with the account id. */
    @Test
    fun supportChatOpensTheSupportEmail() {
        val activity = start()
        click(activity, activity.getString(R.string.settings_title))
        click(activity, activity.getString(R.string.settings_support_chat))
        var chooser: Intent? = null
        await { shadowOf(activity).nextStartedActivity?.also { chooser = it } != null }

        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        @Suppress("DEPRECATION")
        val mail = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Uri.parse("mailto:"), mail.selector!!.data)
        assertArrayEquals(arrayOf("support@app.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        val accountId = runBlocking { GlobalContext.get().get<AccountGateway>().fetchAccountIds().accountId }
        assertTrue(accountId in mail.getStringExtra(Intent.EXTRA_TEXT)!!)
    }

    /** Settings, opened from the home screen, shows the installed version. */
    @Test
    fun settingsShowsTheAppVersion() {
        val activity = start()
        click(activity, activity.getString(R.string.settings_title))
        @Suppress("DEPRECATION")
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        val version = activity.getString(R.string.settings_version, info.versionName, info.versionCode)
        await { views(activity).flatMap { nodes(it) }.any { version in texts(it) } }
    }

    /** The upload-consent row asks before switching sending on (OK) and before switching it off (its stop button). */
    @Test
    fun theConsentRowSwitchesSendingOnAndOffThroughItsDialogs() {
        val activity = start()
        val sending = GlobalContext.get().get<AppPreferences>().requireTypedPreference(Settings.sendDocumentToAnalytics)
        // The home screen's own consent prompt is answered first.
        click(activity, activity.getString(android.R.string.cancel))
        click(activity, activity.getString(R.string.settings_title))
        click(activity, activity.getString(R.string.settings_consent_subtitle))
        click(activity, activity.getString(R.string.ok))
        await { runBlocking { sending.getValue() } == true }
        // The row's switch shows the stored value before it is tapped again.
        await { views(activity).flatMap { nodes(it) }.any { it.config.getOrNull(SemanticsProperties.ToggleableState) == ToggleableState.On } }
        click(activity, activity.getString(R.string.settings_consent_subtitle))
        click(activity, activity.getString(R.string.settings_consent_off_confirm))
        await { runBlocking { sending.getValue() } == false }
        await { views(activity).flatMap { nodes(it) }.none { activity.getString(R.string.settings_consent_off_title) in texts(it) } }
        // The full upload the consent queued is dropped with the app.
        WorkManager.getInstance(context).cancelAllWork().result.get()
    }

    /** Holding the version down for five seconds switches the debug menu on: its app bar button opens it. */
    @Test
    fun holdingTheVersionSwitchesTheDebugMenuOn() {
        val port = GlobalContext.get().get<DebugMenuPort>()
        assertFalse(port.isDebugMenuEnabled)
        val activity = start()
        click(activity, activity.getString(R.string.settings_title))
        @Suppress("DEPRECATION")
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        val version = activity.getString(R.string.settings_version, info.versionName, info.versionCode)
        lateinit var root: View
        lateinit var node: SemanticsNode
        await {
            views(activity).flatMap { roots(it) }.any { view ->
                nodes((view as RootForTest).semanticsOwner.unmergedRootSemanticsNode)
                    .lastOrNull { version in texts(it) }?.also { node = it; root = view } != null
            }
        }
        val at = node.boundsInRoot.center
        val down = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at.x, at.y, 0))
        // The hold is timed on the wall clock.
        val held = System.currentTimeMillis() + 5_100
        while (System.currentTimeMillis() < held) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        await { port.isDebugMenuEnabled }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at.x, at.y, 0))
        click(activity, activity.getString(R.string.settings_title))
        await { views(activity).flatMap { nodes(it) }.any { "Typography" in texts(it) } }
    }

    /** On the debug menu, the server item's sheet switches the stored server URL type. */
    @Test
    fun debugMenuSwitchesTheServer() {
        val activity = open(DebugScreen.DEBUG_MENU.route())
        click(activity, "Server\nLocal")
        click(activity, "Staging")
        // The sheet closes (its animation ends before the test does, so no frame stays pending).
        await { views(activity).flatMap { nodes(it) }.none { "Staging" in texts(it) } }
        assertEquals(ServerUrlType.Staging, GlobalContext.get().get<ServerUrlTypeStore>().serverUrlType)
    }

    /** The debug menu's "Sign list" opens the list of saved signatures. */
    @Test
    fun debugMenuListsTheSavedSignatures() {
        val path = SignaturePath(200f, 100f, listOf(SignaturePath.SignaturePoint(1f, 2f, 3f)))
        val saved = runBlocking { GlobalContext.get().get<SignatureGateway>().saveSignature(SignatureColor.Blue, 2.5f, path) as GeneralStorageResult.Success }
        val activity = open(DebugScreen.DEBUG_MENU.route())
        click(activity, "Sign list")
        await { views(activity).flatMap { nodes(it) }.any { texts(it).any { t -> t.startsWith(saved.payload.id + ": 200.0 x 100.0") } } }
    }

    /** The debug menu's "Typography" opens the typography samples. */
    @Test
    fun debugMenuShowsTheTypography() {
        val activity = open(DebugScreen.DEBUG_MENU.route())
        click(activity, "Typography")
        await { views(activity).flatMap { nodes(it) }.any { "Headline Large - Roboto 32/40 . 0" in texts(it) } }
    }

    /** The debug menu's "Colors" opens the colour sections, side by side (each one half of its row). */
    @Test
    fun debugMenuShowsTheColors() {
        val activity = open(DebugScreen.DEBUG_MENU.route())
        click(activity, "Colors")
        var dark: SemanticsNode? = null
        await { views(activity).flatMap { nodes(it) }.firstOrNull { "Dark accent" in texts(it) }.also { dark = it } != null }
        val light = views(activity).flatMap { nodes(it) }.first { "Light accent" in texts(it) }
        assertTrue(dark!!.boundsInRoot.width > 0f && dark!!.boundsInRoot.left >= light.boundsInRoot.right)
    }

    /** The debug menu shows the push token Firebase handed the app; tapping it copies the token. */
    @Test
    fun debugMenuShowsAndCopiesThePushToken() {
        val activity = open(DebugScreen.DEBUG_MENU.route())
        GlobalContext.get().get<PushTokenRepository>().updatePushToken("push-token-1")
        click(activity, "Push token\npush-token-1")
        val clip = context.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals("push token", clip.description.label)
        assertEquals("push-token-1", clip.getItemAt(0).text)
    }

    /** The debug menu's "Features" lists the preferences; a key opens its value screen, where the source picked is stored. */
    @Test
    fun debugMenuFeaturesOverrideAPreference() {
        val activity = open(DebugScreen.DEBUG_MENU.route())
        click(activity, "Features")
        click(activity, "enableVersionOverlay")
        click(activity, PreferenceSource.Overridden.name)
        val lookup = GlobalContext.get().get<PreferenceLookup>()
        await { lookup.requirePreference(Features.enableVersionOverlay).source == PreferenceSource.Overridden }
    }

    private fun roots(view: View): List<View> = when (view) {
        is RootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun open(route: Event): ScannerActivity {
        val activity = start()
        activity.navigationEvents.tryEmit(route)
        return activity
    }
}
