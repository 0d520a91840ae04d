/*
 * Action that passes a NavigationResult on as an import result.
 */
package app.document.actions

import app.events.NavigationResult

class ImportResultAction(
    val result: NavigationResult
) : DocumentAction
