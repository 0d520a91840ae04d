package app.flow

import action.NavigationResultReceived
import action.ShareTargetPicked
import app.mvi.Epic
import app.sharing.OpenPaywallAction

import com.quarinix.feature.quabetor.api.dependencies.QuabeTorSubsInfoPort
import com.quarinix.feature.quabetor.api.entity.QuabeTorCanExportResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.transform
import sharing.ExportLimitReached
import sharing.ExportState

class QuabeTorSubsEffect(
    val subsPort: QuabeTorSubsInfoPort,
) : Epic<Any?, Any?> {
    override fun act(
        states: Flow<Any?>,
        actions: Flow<Any?>,
    ): Flow<Any?> {
        // The sheet opening for a document, and the paywall's answer, both check the subscription.
        val typedActions = actions.filter { it is ShareTargetPicked || it is NavigationResultReceived }

        // Any result other than Ok maps to Failed, which is kept separate from
        // ExportLimitReached. A denial when the sheet opens also opens the paywall; a denial
        // after the paywall's answer opens nothing.
        return typedActions.transform { action ->
            val result = subsPort.canExport()
            val next = if (result is QuabeTorCanExportResult.Ok) {
                if (result.canExport) ExportState.Allowed else ExportLimitReached
            } else {
                ExportState.Failed
            }
            emit(next)
            if (next == ExportLimitReached && action is ShareTargetPicked) emit(OpenPaywallAction)
        }
    }
}
