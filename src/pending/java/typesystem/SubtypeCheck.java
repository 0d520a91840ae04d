/*
 * Defers a single same-constructor subtype test until invoke is called. invoke turns type into its
 * argument list through typeSystem, then asks the shared AbstractTypeChecker whether those
 * arguments fit superType under checkerState, and returns the checker's result as the Function0
 * value.
 */
package typesystem;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.impl.types.AbstractTypeChecker;
import kotlin.reflect.jvm.internal.impl.types.TypeCheckerState;
import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker;
import kotlin.reflect.jvm.internal.impl.types.model.TypeArgumentListMarker;
import kotlin.reflect.jvm.internal.impl.types.model.TypeSystemContext;

/**
 * Checks {@code type}'s arguments against {@code superType} for the same constructor.
 */
public final class SubtypeCheck implements Function0 {
    /**
     * Passed unchanged to the checker on each invoke; this object never reads or changes it.
     */
    public final TypeCheckerState checkerState;
    public final TypeSystemContext typeSystem;
    public final SimpleTypeMarker type;
    public final SimpleTypeMarker superType;

    public SubtypeCheck(TypeCheckerState checkerState, TypeSystemContext typeSystem,
                        SimpleTypeMarker type, SimpleTypeMarker superType) {
        this.checkerState = checkerState;
        this.typeSystem = typeSystem;
        this.type = type;
        this.superType = superType;
    }

    @Override
    public final Object invoke() {
        AbstractTypeChecker checker = AbstractTypeChecker.INSTANCE;
        // Only type is converted to an argument list; superType is passed whole as the side being
        // checked against, so swapping the last two constructor arguments asks a different
        // question.
        TypeArgumentListMarker arguments = typeSystem.asArgumentList(type);
        return checker.isSubtypeForSameConstructor(checkerState, arguments, superType);
    }
}
