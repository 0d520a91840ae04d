package io.gallero.sdk.ui.view.camera.configuration

import com.google.gson.reflect.TypeToken

/**
 * Type token for deserializing the JSON configuration of DocumentScannerConfiguration into a map.
 */
class DocumentScannerConfigurationMapTypeToken : TypeToken<Map<String, Any?>>()
