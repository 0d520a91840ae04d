package io.gallero.sdk.ui.view.genericdocument.configuration

import com.google.gson.reflect.TypeToken

/** Gson Helper class to define a [Type] instance for GenericDocumentRecognizerConfiguration `map`ping */
class GenericDocumentRecognizerConfigurationTypeToken : TypeToken<Map<String, Any>>()
