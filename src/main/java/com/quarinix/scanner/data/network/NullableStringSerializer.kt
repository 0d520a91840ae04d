/*
 * Wraps the String serializer for JSON formats only. No transform is overridden, so values pass
 * through unchanged.
 */
package com.quarinix.scanner.data.network

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonTransformingSerializer

internal object NullableStringSerializer :
    JsonTransformingSerializer<String>(String.serializer())
