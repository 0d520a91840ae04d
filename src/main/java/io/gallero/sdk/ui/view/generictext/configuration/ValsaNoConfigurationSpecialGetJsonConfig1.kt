/*
 * A Gson type token for Map<String, Any?>, which keeps the generic map type available when JSON is
 * parsed.
 */
package io.gallero.sdk.ui.view.generictext.configuration

import com.google.gson.reflect.TypeToken

class ValsaNoConfigurationSpecialGetJsonConfig1 : TypeToken<Map<String, Any?>>()
