/*
 * Action that passes a NavigationResult on as an export result.
 */
package app.document.actions

import app.events.NavigationResult

class ExportResultAction(
    val result: NavigationResult
) : DocumentAction
