/*
 * Handles Firebase Cloud Messaging callbacks: a new token goes to the push token repository, and
 * each incoming message either goes to the Intercom client or becomes a local notification. The
 * push component is fetched from Koin once, when the service is constructed, and is cast to
 * PushHandler in every callback, so that cast must hold. Tapping a local notification opens
 * ScannerActivity with the push's id and type as extras.
 */
package com.quarinix.scanner.data

import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.quarinix.scanner.ScannerActivity
import notifications.PushHandler
import org.koin.android.ext.android.getKoin
import push.PushComponent
import app.util2.LogUtils.logDebug as log
import java.util.Random

class FirebaseService : FirebaseMessagingService() {

    private val pushComponent: PushComponent = getKoin().get()

    override fun onNewToken(freshToken: String) {
        (pushComponent as PushHandler).pushTokenRepository.updatePushToken(freshToken)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val pushHandler = pushComponent as PushHandler
        log("Push received: " + message.data)
        val data = message.data
        val intercomPushHandler = pushHandler.intercomPushHandler
        val intercomPushClient = intercomPushHandler.intercomPushClient
        // Intercom pushes go to the Intercom SDK; other pushes with a title or body become a local notification
        if (intercomPushClient.isIntercomPush(data)) {
            intercomPushClient.handlePush(intercomPushHandler.application, data)
        } else {
            val title = data["title"]
            val body = data["body"]
            // A message whose title and body are both missing or empty is dropped without any
            // notification.
            if (!title.isNullOrEmpty() || !body.isNullOrEmpty()) {
                // The channel is set up before any notification that names a channel is built or
                // posted.
                pushHandler.createNotificationChannel()
                // nextInt(Int.MAX_VALUE) gives an id from 0 to Int.MAX_VALUE - 1, so a new push
                // usually does not replace an earlier one, though two ids can collide by chance.
                val notificationId = Random().nextInt(Int.MAX_VALUE)
                val context = pushHandler.context
                val intent = Intent(context, ScannerActivity::class.java).apply {
                    // Either extra is null when its key is absent from the data.
                    putExtra("push_id_extra", data["push_id"])
                    putExtra("push_type_extra", data["type"])
                }
                // Using the notification id as the request code gives each notification its own
                // PendingIntent, so each keeps its own push's extras.
                val pendingIntent = PendingIntent.getActivity(
                    context,
                    notificationId,
                    intent,
                    if (Build.VERSION.SDK_INT >= 31) {
                        // From API 31 a PendingIntent must state its mutability, and
                        // FLAG_IMMUTABLE meets that; FLAG_UPDATE_CURRENT swaps in the new extras
                        // if a PendingIntent with the same request code already exists.
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    } else {
                        PendingIntent.FLAG_UPDATE_CURRENT
                    }
                )
                val defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val notification = NotificationCompat.Builder(context, "scanner_push_notification_channel")
                    .setSmallIcon(2131231069)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setSound(defaultUri)
                    .setContentIntent(pendingIntent)
                    .build()
                // Posting under the random id lets several push notifications stay visible at
                // once.
                pushHandler.notificationManager.notify(notificationId, notification)
            }
        }
    }
}
