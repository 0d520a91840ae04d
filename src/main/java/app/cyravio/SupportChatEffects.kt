/*
 * Connects the settings help entry to the support chat and mirrors the chat's unread state. A help
 * tap logs an analytics event, opens the chat and then reads the messages. The unread stream
 * becomes SetHasUnreadMessagesAction.
 */
package app.cyravio

import app.analytics.EventLogger
import app.mvi.Epic
import app.settings2.OpenHelpAction as OpenChatAction
import app.settings2.SetHasUnreadMessagesAction as UnreadMessages
import app.util2.trackEvent
import com.quarinix.feature.settings.api.dependencies.SettingsNavigationPort
import com.quarinix.feature.settings.api.dependencies.ChatPort
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

class SupportChatEffects(
    private val port: SettingsNavigationPort,
    private val chatPort: ChatPort,
) : Epic<Any?, Any?> {
    override fun act(states: Flow<Any?>, actions: Flow<Any?>): Flow<Any?> {
        return merge(
            actions.filterIsInstance<OpenChatAction>().map {
                EventLogger.trackEvent(AnalyticEvents.TAP_CONTACTS_SUPPORT, emptyMap())
                port.openSupportChat()
                // The branch emits this call's return value as its action.
                chatPort.readSupportMessages()
            },
            chatPort.hasUnreadMessages().map { UnreadMessages(it == true) },
        )
    }
}

/** The settings screen's analytics event names. */
internal object AnalyticEvents {
    const val TAP_CONTACTS_SUPPORT = "Tap contacts support"
}
