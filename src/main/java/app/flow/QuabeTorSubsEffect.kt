package app.flow

import action.NavigationResultReceived
import action.ShareTargetPicked
import app.mvi.Epic
import app.sharing.OpenPaywallAction
import app.sharing.PickingStatus
import app.sharing.SharingState

import com.quarinix.feature.quabetor.api.dependencies.QuabeTorSubsInfoPort
import com.quarinix.feature.quabetor.api.entity.QuabeTorCanExportResult
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.take
import sharing.ExportLimitReached
import sharing.ExportState

class QuabeTorSubsEffect(
    val subsPort: QuabeTorSubsInfoPort,
) : Epic<Any?, Any?> {
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun act(
        states: Flow<Any?>,
        actions: Flow<Any?>,
    ): Flow<Any?> {
        // The sheet opening for a document, and the paywall's answer, both check the subscription.
        val typedActions = actions.filter { it is ShareTargetPicked || it is NavigationResultReceived }

        // Any result other than Ok maps to Failed, which is kept separate from
        // ExportLimitReached.
        val paidPages = typedActions.map {
            val result = subsPort.canExport()
            if (result is QuabeTorCanExportResult.Ok) {
                if (result.canExport) ExportState.Allowed else ExportLimitReached
            } else {
                ExportState.Failed
            }
        }
        // A denial while the sheet still offers its choices opens the paywall; a denial after the
        // paywall (the reducer has closed the sheet by then) opens nothing.
        val openEvents = actions.filterIsInstance<ExportLimitReached>()
            .flatMapLatest { states.take(1) }
            .filter { (it as SharingState).status is PickingStatus }
            .map { OpenPaywallAction }

        return merge(paidPages, openEvents)
    }
}
