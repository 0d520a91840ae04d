/*
 * Wraps one deferred type-system computation as a Function0. The kind fixed at construction
 * decides which class source is cast to and what invoke returns. Kinds 0, 1 and 2 each expect a
 * particular source class, and every other value falls to the default branch.
 */
package typesystem;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.impl.types.AbstractTypeConstructor;
import kotlin.reflect.jvm.internal.impl.types.StarProjectionImpl;
import kotlin.reflect.jvm.internal.impl.types.StarProjectionImplKt;
import kotlin.reflect.jvm.internal.impl.types.TypeParameterUpperBoundEraser;
import kotlin.reflect.jvm.internal.impl.types.checker.NewCapturedTypeConstructor;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils;
import typesystem.f_2;

/**
 * Lazily computed type-system values; {@code kind} selects which one {@code source} yields.
 */
public final class TypeSupplier implements Function0 {
    /**
     * Must match the runtime class of source; a mismatch makes invoke throw ClassCastException.
     */
    public final int kind;
    public final Object source;

    public TypeSupplier(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            // Kind 0 wraps the constructor's b() value in a new f_2 on every call, so repeated
            // invokes give distinct objects.
            case 0: return new f_2(((AbstractTypeConstructor) source).b());
            case 1: return StarProjectionImplKt.starProjectionType(((StarProjectionImpl) source).a);
            case 2: {
                TypeParameterUpperBoundEraser.Companion companion = TypeParameterUpperBoundEraser.Companion;
                // No bound is computed: the eraser's toString text only labels the error type, so
                // kind 2 always returns an error type of kind CANNOT_COMPUTE_ERASED_BOUND.
                String id = ((TypeParameterUpperBoundEraser) source).toString();
                return ErrorUtils.createErrorType(ErrorTypeKind.CANNOT_COMPUTE_ERASED_BOUND, id);
            }
            default: {
                Function0 b = ((NewCapturedTypeConstructor) source).b;
                // If the captured constructor has no supplier, this returns null instead of a
                // list, so callers of the default kind must handle null.
                return b == null ? null : (List) b.invoke();
            }
        }
    }
}
