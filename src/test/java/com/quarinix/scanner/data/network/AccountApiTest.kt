/*
 * Runs AccountApi against the local web API from WebApiFixture, covering three cases: creating an
 * account and posting its ids, refusing a wrong access token, and failing when no server is
 * listening. Each test opens its own fixture inside use, so the server stops and the DataStore
 * folder is deleted afterwards. The HTTP client takes its account from an AccountProvider. By
 * default that is the fixture's DataStore-backed repository, and the server's records are compared
 * against it.
 */
package com.quarinix.scanner.data.network

import android.app.Application
import api.AccountApi
import app.flow6.Constants
import app.util.ServerUrlHelper
import com.quarinix.multiplatform.common.storage.api.call.generalNetworkCall
import com.quarinix.multiplatform.common.storage.api.entity.ApiResponse
import com.quarinix.multiplatform.common.storage.api.entity.ConnectionCallError
import com.quarinix.multiplatform.common.storage.api.entity.ConnectionCallExceptionReason
import com.quarinix.multiplatform.common.storage.api.entity.GeneralStorageResult
import com.quarinix.scanner.data.api.AccountIdsRequest
import datastore.DataStoreProvider
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountApiTest {

    @Test
    fun accountIsCreatedAndItsIdsArePostedOnceWithBasicAuth() = runBlocking {
        WebApiFixture().use { f ->
            val response = AccountApi(f.client()).postAccountIds(AccountIdsRequest("idfa-1", "af-1", "fb-1", false))
            assertEquals(ApiResponse.Success(Unit), response)

            // The locally kept account must match the only account on the server: the id post both
            // created the account and authenticated with it.
            val account = f.accounts.getAccount()
            val kept = f.server.accounts().single()
            assertEquals(account.accountId, kept.accountId)
            assertEquals(account.accessToken, kept.accessToken)
            // Exactly one post: the client did not repeat the request.
            assertEquals(1, kept.idPosts.size)
            assertEquals("af-1", kept.idPosts.single().get("appsflyerId").asString)

            // A later start reads the same ids from the DataStore: the server sees the same account.
            AccountApi(f.client(AccountRepository(DataStoreProvider(f.dataStore)))).registerPushToken("push-1")
            // single() also shows that this second client, built over the same DataStore, created
            // no new account.
            assertEquals(listOf("push-1"), f.server.accounts().single().pushTokens)
        }
    }

    @Test
    fun wrongAccessTokenIsRefusedAndServerErrorsBecomeApiErrors() = runBlocking {
        WebApiFixture().use { f ->
            val id = f.accounts.getAccount().accountId
            AccountApi(f.client()).registerPushToken("t")
            // Same account id with a different token; the server must refuse this caller.
            val other = object : AccountProvider {
                override suspend fun getAccount() = com.quarinix.domain.common.Account(id, "stolen")
            }
            val response = AccountApi(f.client(other)).registerPushToken("t2")
            assertTrue(response is ApiResponse.Error)
            // The refused call left the account's push tokens as they were.
            assertEquals(listOf("t"), f.server.account(id).pushTokens)
        }
    }

    @Test
    fun accountCallWithoutAServerGivesANoConnectionError() = runBlocking {
        WebApiFixture().use { f ->
            // The server URL setting points at a free local port where nothing listens.
            val port = ServerSocket(0).use { it.localPort }
            f.context.getSharedPreferences(f.context.packageName + "_preferences", 0).edit()
                .putString(ServerUrlHelper.LOCAL_SERVER_URL, "http://127.0.0.1:$port/").commit()

            // generalNetworkCall turns the connection failure into a GeneralStorageResult.Error
            // rather than letting it propagate.
            val result = generalNetworkCall(object : Constants {}) { AccountApi(f.client()).postAccountIds(null) }

            val error = (result as GeneralStorageResult.Error).errors.single().error as ConnectionCallError
            assertEquals(ConnectionCallExceptionReason.NoConnection, error.reason)
        }
    }
}
