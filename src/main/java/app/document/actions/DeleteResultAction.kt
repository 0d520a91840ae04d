/*
 * Action that passes a NavigationResult on as a deletion result.
 */
package app.document.actions

import app.events.NavigationResult

class DeleteResultAction(
    val result: NavigationResult
) : DocumentAction
