/*
 * Holds two lookups between primitive types and array types, one per direction, and keeps the
 * passed maps themselves rather than copies of them.
 */
package app.builtins;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public final class PrimitiveTypeMaps {
    public final Map primitiveToArrayType;
    public final Map arrayToPrimitiveType;

    // The type-to-array map is accepted but not kept.
    public PrimitiveTypeMaps(EnumMap primitiveToArrayType, HashMap typeToArrayType, HashMap arrayToPrimitiveType) {
        this.primitiveToArrayType = primitiveToArrayType;
        this.arrayToPrimitiveType = arrayToPrimitiveType;
    }
}
