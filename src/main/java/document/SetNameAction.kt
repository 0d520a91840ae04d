/*
 * Action carrying a new name as a non-null string for dispatch.
 */
package document

import app.mvi.Action

data class SetNameAction(val name: String) : Action
