/*
 * Sets up the scanner's activity and routes incoming intents to the import handler. onCreate logs
 * the launch and keeps the splash screen up until the review dependencies report they are ready.
 * It then takes its collaborators from Koin, sets the Compose content and attaches itself to the
 * intent launcher. Intents go to the import handler on first creation and on each onNewIntent.
 * onDestroy detaches the activity from the launcher.
 */
package com.quarinix.scanner

import preference.AppPreferences
import Dc.MultiLambda
import settings.SettingsRepository as FolderRepository
import app.document.grid.ReviewDependencies
import app.importfrom2.SecureStorage as ActivityIntentLauncher
import app.importfrom2.ActivityIntentLauncher as DefaultIntentLauncher
import app.importfrom2.ImportFromIntentHandler
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import kotlinx.coroutines.flow.MutableSharedFlow
import app.analytics.EventLogger
import app.events.Event
import org.koin.android.ext.android.getKoin

class ScannerActivity : ComponentActivity() {
    /**
     * With replay = 1, a collector that subscribes late still receives the most recent event.
     */
    val navigationEvents = MutableSharedFlow<Event>(replay = 1)

    private lateinit var scanRepository: AppPreferences
    private lateinit var intentNavigation: ImportFromIntentHandler
    private lateinit var intentLauncher: ActivityIntentLauncher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EventLogger.logEvent("App launched")

        // The splash screen stays visible until the startup work reports completion.
        var isReady = false
        // The condition is checked while the splash is shown, and it ends once the start callback
        // below sets isReady.
        installSplashScreen().setKeepOnScreenCondition { !isReady }

        val dependencies = getKoin().get<ReviewDependencies>()
        // start gets the activity and a completion callback, and that callback is the only thing
        // that releases the splash screen.
        dependencies.start(this) { isReady = true }
        intentNavigation = getKoin().get<ImportFromIntentHandler>()
        intentLauncher = getKoin().get<ActivityIntentLauncher>()
        scanRepository = getKoin().get<AppPreferences>()
        val folderRepository = getKoin().get<FolderRepository>()

        setContent {
            ScannerApp(this, folderRepository)
        }

        (intentLauncher as DefaultIntentLauncher).activity = this

        // savedInstanceState is null only on a fresh start, so a recreated activity does not
        // handle its launch intent a second time.
        if (savedInstanceState == null) ImportFromIntentHandler.handleIncomingIntent(intent, intentHandler)
    }

    /**
     * Property initializers run during construction, before onCreate, so this handler already
     * exists when onCreate first uses it.
     */
    private val intentHandler = MultiLambda(this, 0)

    /**
     * The launcher's activity reference is cleared before destruction so the launcher does not
     * keep a finished activity.
     */
    override fun onDestroy() {
        (intentLauncher as DefaultIntentLauncher).activity = null
        super.onDestroy()
    }

    /**
     * An intent delivered to the running activity arrives here and goes to the same handler, with
     * no saved-state check.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        ImportFromIntentHandler.handleIncomingIntent(intent, intentHandler)
    }

    override fun onStart() {
        super.onStart()
        EventLogger.logEvent("App become active")
    }

    override fun onStop() {
        EventLogger.logEvent("Move to background")
        super.onStop()
    }
}
