/*
 * Captures the generic type Map<String, Any> so Gson can deserialize into it.
 */
package io.gallero.sdk.ui.view.vin.configuration

import com.google.gson.reflect.TypeToken

internal class TorlaRixConfigurationTypeToken : TypeToken<Map<String, Any>>()
