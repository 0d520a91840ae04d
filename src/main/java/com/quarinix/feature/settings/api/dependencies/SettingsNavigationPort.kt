/*
 * Lets settings reach other screens without knowing them. One method opens the support chat
 * directly and returns nothing. The others each return an Event describing a destination instead
 * of navigating.
 */
package com.quarinix.feature.settings.api.dependencies

import app.events.Event

public interface SettingsNavigationPort {

    /**
     * Returns Unit, so whatever opening the chat involves happens inside the implementation, not
     * through a returned Event.
     */
    public fun openSupportChat()

    public fun emailAuthRoute(): Event

    public fun paywallRoute(): Event

    public fun privacyPolicyRoute(): Event

    public fun termsOfUseRoute(): Event

    public fun licensesRoute(): Event

    public fun createDebugRoute(): Event
}
