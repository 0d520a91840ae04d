/*
 * Keeps the sorting and grid-layout preferences in step with user actions and reports their values
 * back as actions. ApplySortingAction and ExportDocumentAction only write preferences. The two
 * flow-based streams read the sorting type, sort direction and grid flag, then emit
 * UpdateSortingAction and GridEnabledChangedAction when those values change. A write therefore
 * reaches the state through the preference flows, not through the stream that made it.
 */
package app.scanlist.effects

import app.document.actions.ApplySortingAction
import app.document.actions.ExportDocumentAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import app.document.actions.GridEnabledChangedAction
import app.document.actions.UpdateSortingAction
import com.quarinix.domain.common.DocumentSortingType
import prefs.requireTypedPreference
import app.mvi.Epic
import com.quarinix.domain.common.Settings
import df.doAction
import preference.AppPreferences

internal class ScanListPreferencesActor(private val preferenceGateway: AppPreferences) : Epic<Any?, Any?> {

    override fun act(states: Flow<Any?>, actions: Flow<Any?>): Flow<Any?> {
        // The last two streams come from preference flows rather than actions: sort type combined
        // with direction, and the grid flag.
        return merge(
            actions.ofType<ApplySortingAction>()
                .map {
                    // Picking a type other than the stored one switches to it and keeps the
                    // direction. Picking the stored type again flips the direction, e.g.
                    // descending becomes ascending.
                    val sortingType = preferenceGateway
                        .requireTypedPreference(Settings.sortingType).getValue()
                    if (sortingType != it.type) {
                        preferenceGateway.requireTypedPreference(Settings.sortingType).set(it.type)
                    } else {
                        // The cast assumes isSortingDesc always holds a Boolean.
                        val isDescending = preferenceGateway
                            .requireTypedPreference(Settings.isSortingDesc).getValue() as Boolean
                        // The combined stream then emits a new UpdateSortingAction once both flows
                        // hold values. distinctUntilChanged drops it if it equals the last one
                        // emitted.
                        preferenceGateway.requireTypedPreference(Settings.isSortingDesc).set(!isDescending)
                    }
                }
                .doAction(),
            preferenceGateway.requireTypedPreference(Settings.sortingType)
                .asFlow()
                .combine(
                    preferenceGateway
                        .requireTypedPreference(Settings.isSortingDesc)
                        .asFlow()
                ) { type, isDesc -> UpdateSortingAction(type as DocumentSortingType, isDesc as Boolean) }
                .distinctUntilChanged(),
            actions.ofType<ExportDocumentAction>()
                .map {
                    // Toggles the grid flag, e.g. true becomes false.
                    val preference =
                        preferenceGateway.requireTypedPreference(Settings.isDocumentGridEnabled)
                    // The new value comes back as a GridEnabledChangedAction through the
                    // isDocumentGridEnabled flow. distinctUntilChanged keeps a repeated equal
                    // value from emitting again.
                    preference.set(!(preference.getValue() as Boolean))
                }.doAction(),
            preferenceGateway
                .requireTypedPreference(Settings.isDocumentGridEnabled)
                .asFlow()
                .distinctUntilChanged()
                .map { GridEnabledChangedAction(it as Boolean) }

        )
    }
}
