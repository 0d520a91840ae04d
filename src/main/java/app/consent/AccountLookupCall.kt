/*
 * Sends the query string to accountApi's registerPushToken on every invoke.
 */
package app.consent

class AccountLookupCall(
    private val repository: AccountRepository,
    private val query: String,
) {
    suspend operator fun invoke() = repository.accountApi.registerPushToken(query)
}
