/*
 * Checks how the app's FirebaseService routes incoming FCM data messages. Each test builds the
 * service over a Koin graph holding one ConsentManager as the PushComponent. That ConsentManager
 * is wired to an Intercom gateway whose push client only records what it receives. The test then
 * feeds messages and reads back what the Robolectric notification manager shadow holds. A plain
 * push with a title or body becomes a notification whose content intent opens ScannerActivity,
 * with the push id and type as extras. A message addressed to Intercom's receiver goes to
 * Intercom's push client and posts nothing. A message with neither title nor body posts nothing.
 */
package com.quarinix.scanner.data

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import app.consent.ConsentManager
import app.consent.IntercomSdkGateway
import app.flow6.Constants
import com.google.firebase.messaging.RemoteMessage
import com.quarinix.scanner.ScannerActivity
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.push.IntercomPushClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import push.PushComponent

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FirebaseServiceTest {

    /** Intercom's own push client; only the hand-over to the Intercom SDK is recorded. */
    private class RecordingPushClient : IntercomPushClient() {
        /**
         * Each data map handed over, in order; the tests compare its size to tell whether a
         * message reached Intercom.
         */
        val handled = mutableListOf<Map<String, String>>()
        override fun handlePush(application: Application, message: Map<String, String>) {
            handled += message
        }
    }

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The same manager is handed to ConsentManager below, and its shadow is where the tests read
     * posted notifications back.
     */
    private val notificationManager = app.getSystemService(NotificationManager::class.java)!!
    private val pushClient = RecordingPushClient()

    /**
     * Call this at most once per test: the startKoin here is undone only by tearDown, and Koin
     * refuses a second start while one is running. Koin is started before the service is created,
     * so anything the service resolves from Koin is already bound.
     */
    private fun service(): FirebaseService {
        Intercom.initialize(app, "android_sdk-" + "0".repeat(40), "placeholder")
        val gateway = IntercomSdkGateway(app, Intercom.client(), pushClient)
        val handler = ConsentManager(app, object : Constants {}, gateway, notificationManager)
        startKoin { modules(module { single<PushComponent> { handler } }) }
        return Robolectric.buildService(FirebaseService::class.java).create().get()
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Puts each pair into a Bundle as a string extra, which is where RemoteMessage reads its data
     * from; if a key repeats, the last value wins.
     */
    private fun message(vararg data: Pair<String, String>) =
        RemoteMessage(Bundle().apply { data.forEach { (k, v) -> putString(k, v) } })

    @Test
    fun dataPushBecomesNotificationOpeningScannerActivityWithPushExtras() {
        // This message has a title and body and no Intercom receiver, so the app posts the
        // notification itself.
        service().onMessageReceived(message("title" to "Scan ready", "body" to "Open it", "push_id" to "42", "type" to "promo"))

        // single() also asserts that exactly one notification was posted.
        val posted = shadowOf(notificationManager).allNotifications.single()
        val intent = shadowOf(posted.contentIntent).savedIntent
        assertEquals(ScannerActivity::class.java.name, intent.component!!.className)
        assertEquals("42", intent.getStringExtra("push_id_extra"))
        assertEquals("promo", intent.getStringExtra("push_type_extra"))
        // The plain push must not also be handed to Intercom.
        assertEquals(0, pushClient.handled.size)
        // The small icon is one of the app's drawables (a notification without one is refused).
        assertNotNull(app.getDrawable(posted.smallIcon.resId))
    }

    @Test
    fun eachNotificationOpensTheAppWithItsOwnPushExtras() {
        val service = service()
        service.onMessageReceived(message("title" to "First", "push_id" to "1", "type" to "promo"))
        service.onMessageReceived(message("title" to "Second", "push_id" to "2", "type" to "news"))

        // Both notifications are still posted. Picking the first one by its title checks that its
        // intent was not overwritten by the second message's extras.
        val first = shadowOf(notificationManager).allNotifications.single { it.extras.getCharSequence(Notification.EXTRA_TITLE).toString() == "First" }
        val intent = shadowOf(first.contentIntent).savedIntent
        assertEquals("1", intent.getStringExtra("push_id_extra"))
        assertEquals("promo", intent.getStringExtra("push_type_extra"))
    }

    @Test
    fun intercomPushGoesToIntercomAndPostsNothing() {
        // The receiver value marks the message as Intercom's. It also carries a title and body,
        // which shows that they do not make the app post a notification of its own.
        service().onMessageReceived(message("receiver" to Intercom.PUSH_RECEIVER, "intercom_push_type" to "notification", "title" to "Support", "body" to "New reply"))

        assertEquals(1, pushClient.handled.size)
        assertEquals(0, shadowOf(notificationManager).allNotifications.size)
    }

    @Test
    fun pushWithoutTitleOrBodyPostsNothing() {
        service().onMessageReceived(message("push_id" to "7"))

        assertEquals(0, shadowOf(notificationManager).allNotifications.size)
    }
}
