package app.scanlist.effects

import app.document.actions.SetMigrationSheetVisibleAction
import app.mvi.Epic
import com.quarinix.feature.scanlist.api.dependencies.MigrationPort
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The storage migration's progress (null: none running) shows or hides the migration sheet. */
internal class MigrationEpic(
    private val migrationPort: MigrationPort,
) : Epic<Any?, Any?> {

    override fun act(states: Flow<Any?>, actions: Flow<Any?>): Flow<Any?> =
        migrationPort.migrationProgress().map { SetMigrationSheetVisibleAction(it as Float?) }
}
