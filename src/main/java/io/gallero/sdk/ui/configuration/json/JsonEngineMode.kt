/*
 * Enumerates two engine modes, NEXT_GEN and LEGACY, carrying no further data.
 */
package io.gallero.sdk.ui.configuration.json

enum class JsonEngineMode { NEXT_GEN, LEGACY }
