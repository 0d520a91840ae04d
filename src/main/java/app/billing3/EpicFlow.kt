package app.billing3

import app.actions.EmailAuthState
import app.actions.InitEmailValueAction
import com.quarinix.domain.common.Settings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import prefs.requireTypedPreference

/**
 * The two workers of [EmailAuthStateHandler], picked by [label]: 0 fills the input with the bound
 * e-mail on each upstream action (nothing when none is bound), 1 checks each e-mail sign-in state
 * through [EmailAuthResultCollector].
 */
class EpicFlow(
    private val upstream: Flow<*>,
    private val owner: EmailAuthStateHandler,
    private val label: Int,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (label) {
            0 -> upstream.collect {
                val email = owner.preferenceGateway.requireTypedPreference(Settings.boundEmail).getValue() as String
                // A blank stored e-mail leaves the input as it is.
                if (email.isNotBlank()) {
                    collector.emit(InitEmailValueAction(email))
                }
            }
            else -> {
                val results = EmailAuthResultCollector(collector, owner)
                upstream.collect { results.emit(it as EmailAuthState) }
            }
        }
    }
}
