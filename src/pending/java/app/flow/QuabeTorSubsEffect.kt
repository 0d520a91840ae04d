package app.flow

import Bh.E0
import Bh.F0

import app.mvi.Epic

import com.quarinix.feature.quabetor.api.dependencies.QuabeTorSubsInfoPort

class QuabeTorSubsEffect(
    val subsPort: QuabeTorSubsInfoPort,
) : Epic {
    override fun act(
        states: Bh.j_2<Any?>,
        actions: Bh.j_2<Any?>,
    ): Bh.j_2<Any?> {
        // Actions must be an E0, or this cast throws before any flow is built.
        val typedActions = (actions as E0<Any?>)

        val paidPages = SwitchingFlow(DraftPagesMapper(typedActions, 0), 0, this)
        val openEvents = F0.E(DraftPagesMapper(typedActions, 1), CameraOpenCallback(3, 0, null))

        return F0.A(paidPages, openEvents)
    }
}
