package io.gallero.sdk.ui.view.camera.configuration

import com.google.gson.reflect.TypeToken

/**
 * Type token for deserializing the JSON configuration of FinderDocumentScannerConfiguration into a map.
 */
class FinderDocumentScannerConfigurationMapTypeToken : TypeToken<Map<String, Any?>>()
