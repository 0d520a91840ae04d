/*
 * Reports unread chat messages by running the gateway's unread-messages block through
 * unreadMessageMapper anew on every call.
 */
package settings.impl

import app.services.PageRepository
import app.consent.unreadMessageMapper
import app.consent.unreadMessagesBlock
import com.quarinix.feature.settings.api.dependencies.ChatPort

class IntercomChatPort(
    val intercomGateway: PageRepository
) : ChatPort {

    override fun hasUnreadMessages() = intercomGateway
        .unreadMessagesBlock()
        .unreadMessageMapper()
}
