/*
 * For each state it receives, it looks up the typed e-mail through the owner's gateway. It then
 * either navigates to the done route or forwards a sign-in error action downstream. All its
 * dependencies are read from the owning EmailAuthStateHandler.
 */
package app.billing3

import app.actions.EmailAuthState
import app.actions.SetSignInErrorAction
import com.quarinix.multiplatform.common.storage.api.entity.hasError
import com.quarinix.multiplatform.common.storage.api.entity.payloadOrNull
import kotlinx.coroutines.flow.FlowCollector

class EmailAuthResultCollector(
    val downstream: FlowCollector<Any?>,
    val owner: EmailAuthStateHandler,
) : FlowCollector<EmailAuthState> {
    override suspend fun emit(value: EmailAuthState) {
        val result = owner.onboardingDataRepo.loadDataByEmail(value.email.text)

        val action = run {
            val result2 = result.payloadOrNull
            // An error, a null payload or a blank payload such as "  " all count as failure and
            // produce SetSignInErrorAction.
            if (result.hasError || result2 == null || result2.isBlank()) {
                SetSignInErrorAction()
            } else {
                val source = owner.params.source
                owner.navigationDispatcher.emit(owner.emailAuthNavPort.emailAuthDoneRoute(source))
                null
            }
        }

        // A null action means navigation already happened, so nothing is sent downstream.
        when (action) {
            null -> { }
            else -> downstream.emit(action)
        }
    }
}
