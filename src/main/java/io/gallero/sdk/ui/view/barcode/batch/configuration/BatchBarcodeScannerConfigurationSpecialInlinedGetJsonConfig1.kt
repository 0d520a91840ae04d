/*
 * A Gson type token that captures Map<String, Any> for generic deserialization.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration

import com.google.gson.reflect.TypeToken

class `BatchBarcodeScannerConfiguration$special$$inlined$getJsonConfig$1` : TypeToken<Map<String, Any>>()
