/*
 * Action carrying the new name text for a rename.
 */
package app.document.actions

class RenameAction(
    val name: String,
) : DocumentAction
