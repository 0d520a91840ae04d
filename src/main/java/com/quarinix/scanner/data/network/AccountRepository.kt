/*
 * Supplies an Account whose id and access token are random UUIDs, made on first use and stored in
 * the data store so that later launches reuse them. The result is cached in memory, and a mutex
 * makes sure that concurrent first callers build and store it only once.
 */
package com.quarinix.scanner.data.network

import com.quarinix.domain.common.Account
import datastore.DataStoreProvider
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import preferences.DatastoreKey
import androidx.datastore.preferences.core.stringPreferencesKey as keyForStore
import java.util.UUID

internal class AccountRepository(
    private val dataStore: DataStoreProvider
) : AccountProvider {

    var account: Account? = null

    private val accountIdKey: DatastoreKey = keyForStore("account_id")
    private val accessTokenIdKey: DatastoreKey = keyForStore("access_token_id")

    private val mutex = Mutex()

    override suspend fun getAccount(): Account {
        if (account != null) {
            return account!!
        }
        val mutex = mutex
        // Double-checked: the fast path reads the cache without locking, and inside the lock it is
        // checked again, so a caller that waited returns the account that the caller before it
        // built.
        mutex.withLock {
            if (account == null) {
                var accountId: String? = dataStore.getRecord(accountIdKey)
                if (accountId == null) {
                    accountId = UUID.randomUUID().toString()
                    dataStore.setRecord(accountIdKey, accountId)
                }

                var accessToken: String? = dataStore.getRecord(accessTokenIdKey)
                if (accessToken == null) {
                    accessToken = UUID.randomUUID().toString()
                    dataStore.setRecord(accessTokenIdKey, accessToken)
                }

                val newAccount = Account(accountId, accessToken)
                account = newAccount
                return newAccount
            }
            return account!!
        }
    }
}
