package com.quarinix.feature.settings.api.dependencies

import kotlinx.coroutines.flow.Flow as j_2

public interface ChatPort {

    /**
     * Values are nullable Boolean, so consumers must treat null apart from false.
     */
    public fun hasUnreadMessages(): j_2<Boolean?>

    /**
     * The support chat has been opened, so its messages count as read; returns the action that
     * tells the settings store so.
     */
    public fun readSupportMessages(): Any = app.settings2.SetHasUnreadMessagesAction(false)
}
