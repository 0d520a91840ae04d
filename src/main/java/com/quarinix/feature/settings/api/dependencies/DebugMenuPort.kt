/*
 * Gives settings one flag for whether the debug menu is on, which callers can both read and set.
 */
package com.quarinix.feature.settings.api.dependencies

public interface DebugMenuPort {

    public var isDebugMenuEnabled: Boolean
}
