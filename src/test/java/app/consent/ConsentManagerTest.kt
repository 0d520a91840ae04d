/*
 * Builds a ConsentManager from the Robolectric context, empty Constants and PageRepository objects
 * and the real NotificationManager. It checks that requestConsent on a fully set-up activity
 * returns false, and that createNotificationChannel registers a channel whose name reads back as
 * "General".
 */
package app.consent

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.flow6.Constants
import app.services.PageRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConsentManagerTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val notificationManager = context.getSystemService(NotificationManager::class.java)!!
    /**
     * The anonymous objects override nothing, so every member they supply comes from the
     * interfaces' defaults.
     */
    private val manager = ConsentManager(context, object : Constants {}, object : PageRepository {}, notificationManager)

    @Test
    fun noFormRequiredGivesNoPersonalisedConsentAndChannelIsCreated() = runBlocking {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        assertFalse(manager.requestConsent(activity))

        manager.createNotificationChannel()
        // The id must match the one createNotificationChannel registers; otherwise
        // getNotificationChannel returns null and the next line throws a NullPointerException.
        val channel = notificationManager.getNotificationChannel("scanner_push_notification_channel")
        assertEquals("General", channel.name.toString())
    }
}
