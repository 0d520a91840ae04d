package app.consent

import app.services.PageRepository
import io.intercom.android.sdk.UnreadConversationCountListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map

/**
 * The support chat's count of unread conversations: the current count, then each update Intercom
 * reports while the flow is collected.
 */
fun PageRepository.unreadMessagesBlock(): Flow<Int> = callbackFlow {
    val intercom = (this@unreadMessagesBlock as IntercomSdkGateway).intercom
    val listener = UnreadConversationCountListener { count -> trySend(count) }
    // Intercom reports the current count to a listener as it is added.
    intercom?.addUnreadConversationCountListener(listener)
    awaitClose { intercom?.removeUnreadConversationCountListener(listener) }
}

/** Whether any conversation is unread. */
fun Flow<Int>.unreadMessageMapper(): Flow<Boolean?> = map { it > 0 }
