/*
 * Gson type token that reads JSON as a String-keyed map of nullable values.
 */
package io.gallero.sdk.ui.view.barcode.configuration

import com.google.gson.reflect.TypeToken

class BarcodeScannerConfigurationJsonConfigTypeToken :
    TypeToken<Map<String, @JvmSuppressWildcards Any?>>()
