/*
 * String preference keys for SDK settings. Each is stored under a snake_case name that can differ
 * from its property name, such as amplitude_prod_apikey for amplitudeKey.
 */
package com.quarinix.domain.common

import preference.PreferenceKey
import preference.PreferenceKeyHolder

object RemoteFeatures : PreferenceKeyHolder() {
    val galleroSdkKey = PreferenceKey("gallero_sdk_key", "", String::class)

    val intercomKey = PreferenceKey("intercom_key", "", String::class)

    val intercomAppId = PreferenceKey("intercom_app_id", "", String::class)

    val appsflyerKey = PreferenceKey("appsflyer_key", "", String::class)

    val amplitudeKey = PreferenceKey("amplitude_prod_apikey", "", String::class)
}
