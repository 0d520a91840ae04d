/*
 * Describes the device and app build. Only store and osType have defaults, so every other field
 * must be supplied.
 */
package com.quarinix.scanner.data.network

data class DeviceProperties(
    val store: String = "playstore",
    val osType: String = "android",
    val osVersion: String,
    val deviceMake: String,
    val deviceModel: String,
    val timezone: Int,
    val appVersion: AppVersion
)
