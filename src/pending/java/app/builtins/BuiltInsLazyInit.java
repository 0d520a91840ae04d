/*
 * Produces built-in type data on demand for a KotlinBuiltIns instance, and kind chooses which of
 * two results invoke returns. Kind 0 yields the package views for four standard packages. Any
 * other kind builds primitive-to-array lookup maps wrapped in PrimitiveTypeMaps. Each call
 * computes a fresh result.
 */
package app.builtins;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns;
import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType;
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames;
import kotlin.reflect.jvm.internal.impl.descriptors.PackageViewDescriptor;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;

public final class BuiltInsLazyInit implements Function0 {
    /**
     * Only 0 is treated specially. Every other value, including negatives, takes the map-building
     * branch.
     */
    public final int kind;
    public final KotlinBuiltIns builtIns;

    public BuiltInsLazyInit(KotlinBuiltIns kotlinBuiltIns, int i) {
        this.kind = i;
        this.builtIns = kotlinBuiltIns;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Arrays.asList(new PackageViewDescriptor[]{this.builtIns.getBuiltInsModule().getPackage(StandardNames.BUILT_INS_PACKAGE_FQ_NAME), this.builtIns.getBuiltInsModule().getPackage(StandardNames.COLLECTIONS_PACKAGE_FQ_NAME), this.builtIns.getBuiltInsModule().getPackage(StandardNames.RANGES_PACKAGE_FQ_NAME), this.builtIns.getBuiltInsModule().getPackage(StandardNames.ANNOTATION_PACKAGE_FQ_NAME)});
            default:
                EnumMap primitiveToArray = new EnumMap(PrimitiveType.class);
                HashMap typeToArray = new HashMap();
                HashMap arrayToType = new HashMap();
                // Both names of each primitive type are resolved through builtIns, and their
                // default types are paired in all three maps. For example, the type named Int is
                // paired with the type named IntArray.
                for (PrimitiveType primitiveType : PrimitiveType.values()) {
                    SimpleType defaultType = this.builtIns.e(primitiveType.getTypeName().asString()).getDefaultType();
                    SimpleType arrayDefaultType = this.builtIns.e(primitiveType.getArrayTypeName().asString()).getDefaultType();
                    primitiveToArray.put(primitiveType, arrayDefaultType);
                    typeToArray.put(defaultType, arrayDefaultType);
                    arrayToType.put(arrayDefaultType, defaultType);
                }
                return new PrimitiveTypeMaps(primitiveToArray, typeToArray, arrayToType);
        }
    }
}
