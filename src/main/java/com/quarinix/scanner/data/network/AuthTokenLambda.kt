/*
 * Builds Basic auth credentials from the current account each time it is invoked, using the
 * account id as username and the access token prefixed with "AT-" as password.
 */
package com.quarinix.scanner.data.network

import io.ktor.client.plugins.auth.providers.BasicAuthCredentials

internal class AuthTokenLambda(private val dependencies: NetworkDependencies) : suspend () -> BasicAuthCredentials {
    override suspend fun invoke(): BasicAuthCredentials {
        val account = dependencies.accountProvider.getAccount()
        return BasicAuthCredentials(
            username = account.accountId,
            password =  "AT-${account.accessToken}"
        )
    }
}
