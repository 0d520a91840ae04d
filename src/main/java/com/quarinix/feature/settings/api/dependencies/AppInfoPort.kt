/*
 * Exposes build facts to settings: version code, version name and whether it is a debug build.
 */
package com.quarinix.feature.settings.api.dependencies

public interface AppInfoPort {

    public val versionCode: Int

    public val versionName: String

    public val isDebugBuild: Boolean
}
