/*
 * Lists the GS1 handling modes a JSON configuration can select, from none to full decoding.
 */
package io.gallero.sdk.ui.configuration.json

public enum class JsonGs1HandlingMode { NONE, PARSE, VALIDATE_STRUCTURE, DECODE_STRUCTURE, VALIDATE_FULL, DECODE_FULL }
