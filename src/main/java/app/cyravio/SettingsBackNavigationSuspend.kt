/*
 * On invoke, emits the back destination through the navigation flow's dispatcher, whatever the
 * action holds.
 */
package app.cyravio

import app.action.ProcessingFailedAction
import app.events.BackDestination

internal class SettingsBackNavigationSuspend(
    private val navigationFlow: NavigationFlow
) {
    suspend operator fun invoke(action: ProcessingFailedAction) {
        this.navigationFlow.navDispatcher.emit(BackDestination)
    }
}
