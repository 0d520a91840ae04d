package app.scanlist.effects

import app.document.actions.ApplySortingAction
import app.document.actions.ExportDocumentAction
import kotlinx.coroutines.flow.Flow
import app.documents.flow.distinctUntilChanged
import app.documents.flow.merge
import app.mvi.Epic
import com.quarinix.domain.common.Settings
import df.doAction
import preference.AppPreferences

internal class ScanListPreferencesActor(private val preferenceGateway: AppPreferences) : Epic {

    override fun act(states: Flow, actions: Flow): Flow {
        // The last two streams come from preference flows rather than actions: sort type combined
        // with direction, and the grid flag filtered to true.
        return merge(
            actions.ofType<ApplySortingAction>()
                .map {
                    // Picking the current sort type again flips the direction; picking another
                    // type keeps the stored direction. For example, type A descending, tap A gives
                    // A ascending, then tap B gives B ascending.
                    val sortingType = preferenceGateway
                        .requireTypedPreference(Settings.sortingType).get()
                    if (sortingType != it.type) {
                        preferenceGateway.write(Settings.sortingType, it.type)
                    } else {
                        val isDescending = preferenceGateway
                            .requireTypedPreference(Settings.isSortingDesc()).get()
                        preferenceGateway.write(Settings.isSortingDesc(), !isDescending)
                    }
                }
                .doAction(),
            preferenceGateway.requireTypedPreference(Settings.sortingType)
                .asFlow()
                .combine(
                    preferenceGateway
                        .requireTypedPreference(Settings.isSortingDesc())
                        .asFlow()
                ) { _, _ -> }
                .distinctUntilChanged(),
            actions.ofType<ExportDocumentAction>()
                .map {
                    val preference =
                        preferenceGateway.requireTypedPreference(Settings.isDocumentGridEnabled())
                    // ExportDocumentAction flips the grid-enabled preference.
                    preference.toggle()
                }.doAction(),
            preferenceGateway
                .requireTypedPreference(Settings.isDocumentGridEnabled())
                .asFlow()
                .filter { it }
                .map { }
                .distinctUntilChanged()

        )
    }
}
