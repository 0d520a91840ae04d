/*
 * Checks that push tokens published by ConsentManager's token repository reach the account server
 * once each. An async collector takes the first two non-null values of userIdFlow and uploads each
 * through AccountRepository.updateIntercomUserDetails. The test then reports "token-1" twice and
 * "token-2" once, yielding between updates so the collector gets to run. The account ends with
 * exactly the two distinct tokens in order, so the repeated token is not emitted again.
 */
package app.consent

import android.app.Application
import android.app.NotificationManager
import api.AccountApi
import app.flow6.Constants
import app.services.PageRepository
import com.quarinix.scanner.data.network.WebApiFixture
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushTokenUploadTest {

    @Test
    fun newPushTokenIsUploadedOnce() = runBlocking {
        WebApiFixture().use { f ->
            val dispatchers = object : Constants {}
            val accounts = AccountRepository(dispatchers, AccountApi(f.client()), f.accounts)
            val notificationManager = f.context.getSystemService(NotificationManager::class.java)!!
            val pushHandler = ConsentManager(f.context, dispatchers, object : PageRepository {}, notificationManager)

            // What the startup does with the tokens the push handler publishes: upload each one.
            val uploads = async {
                // take(2) ends collection after two values; a second "token-1" emission would be
                // uploaded and "token-2" would never be collected.
                pushHandler.userIdFlow.filterNotNull().take(2).toList().map { accounts.updateIntercomUserDetails(it) }
            }
            // runBlocking runs on one thread, so the async body starts collecting only when this
            // coroutine suspends; without the yield the first update could happen before anyone
            // listens.
            yield()
            // Firebase reports the same token twice, then a new one.
            pushHandler.pushTokenRepository.updatePushToken("token-1")
            yield()
            pushHandler.pushTokenRepository.updatePushToken("token-1")
            yield()
            pushHandler.pushTokenRepository.updatePushToken("token-2")
            uploads.await()

            val account = f.accounts.getAccount()
            assertEquals(listOf("token-1", "token-2"), f.server.account(account.accountId).pushTokens)
        }
    }
}
