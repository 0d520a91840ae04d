/*
 * Captures the generic type Map<String, Any> for Gson deserialization into string-keyed maps.
 */
package io.gallero.sdk.ui.view.hic.configuration

import com.google.gson.reflect.TypeToken

class HealthInsuranceCardScannerConfigurationTypeToken : TypeToken<Map<String, Any>>()
