/*
 * Checks that IntercomChatPort turns the Intercom SDK's unread conversations into a Boolean flow.
 * The test starts collecting, puts an unread-conversations result into the SDK's store as if it
 * came from the server, and expects false and then true.
 */
package settings.impl

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.consent.IntercomSdkGateway
import com.google.gson.Gson
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.actions.Actions
import io.intercom.android.sdk.models.UsersResponse
import io.intercom.android.sdk.push.IntercomPushClient
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IntercomChatPortTest {

    @Test
    fun unreadConversationsShowAsUnreadMessages() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Intercom has to be initialized before Intercom.client() and Injector.get() are used
        // below.
        Intercom.initialize(app, "android_sdk-" + "0".repeat(40), "placeholder")
        val port = IntercomChatPort(IntercomSdkGateway(app, Intercom.client(), IntercomPushClient()))

        // UNDISPATCHED on Unconfined runs the collection at once up to its first suspension, so
        // the initial false is taken before the store changes; take(2) ends the flow after the
        // second value so that await returns.
        val values = async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) {
            port.hasUnreadMessages().take(2).toList()
        }
        // Intercom learns of two unread conversations, as from its server's user response.
        val response = Gson().fromJson(
            """{"unread_conversations":{"unread_conversation_ids":["c1","c2"]}}""",
            UsersResponse.Builder::class.java,
        ).build()
        Injector.get().store.dispatch(Actions.unreadConversationsSuccess(response))
        // Runs anything the store's dispatch posted to the main looper before the values are read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(false, true), values.await())
    }
}
