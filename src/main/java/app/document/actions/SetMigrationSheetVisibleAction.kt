/*
 * Action setting the migration sheet's progress, which may be null.
 */
package app.document.actions

data class SetMigrationSheetVisibleAction(
    val progress: Float?
) : DocumentAction
