package notifications

import android.app.NotificationManager
import android.content.Context
import app.consent.IntercomSdkGateway
import push.PushComponent

/**
 * Posts push messages as notifications (on its channel), hands Intercom pushes to Intercom and
 * passes new push tokens on.
 */
interface PushHandler : PushComponent {
    val context: Context
    val notificationManager: NotificationManager
    val intercomPushHandler: IntercomSdkGateway
    val pushTokenRepository: PushTokenRepository

    fun createNotificationChannel()
}
