/*
 * Posts the given AccountIdsRequest through the repository's accountApi each time an instance is
 * invoked.
 */
package app.consent

import com.quarinix.scanner.data.api.AccountIdsRequest

class AccountIdsCall(
    private val repository: AccountRepository,
    private val request: AccountIdsRequest,
) {

    suspend operator fun invoke() = repository.accountApi.postAccountIds(request)
}
