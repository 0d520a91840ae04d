/*
 * Pairs an app version string with a numeric build number.
 */
package com.quarinix.scanner.data.network

data class AppVersion(
    val versionCode: String,
    val appBuildNumber: Long
)
