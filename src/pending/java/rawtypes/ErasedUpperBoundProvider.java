/*
 * Function0 that, on each invoke, computes the erased upper bound of the stored type parameter
 * from state captured at construction. It builds erasure attributes from the given
 * JavaTypeAttributes. It sets their default type to that of the type constructor's declaring
 * classifier and marks them raw when the Java type is raw. It then passes them, with the type
 * parameter, to the eraser held in resolver.d.
 */
package rawtypes;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeAttributes;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeResolver;
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClassifierType;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor;
import kotlin.reflect.jvm.internal.impl.types.TypeParameterUpperBoundEraser;

/**
 * Resolves the erased upper bound of a type parameter for a given Java classifier type,
 * using the classifier's default type and its raw flag.
 */
public final class ErasedUpperBoundProvider implements Function0 {
    public final JavaTypeResolver resolver;
    public final TypeParameterDescriptor typeParameter;
    public final JavaTypeAttributes attributes;
    public final TypeConstructor typeConstructor;
    public final JavaClassifierType javaType;

    public ErasedUpperBoundProvider(JavaTypeResolver resolver, TypeParameterDescriptor typeParameter,
            JavaTypeAttributes attributes, TypeConstructor typeConstructor, JavaClassifierType javaType) {
        this.resolver = resolver;
        this.typeParameter = typeParameter;
        this.attributes = attributes;
        this.typeConstructor = typeConstructor;
        this.javaType = javaType;
    }

    @Override
    public final Object invoke() {
        TypeParameterUpperBoundEraser eraser = resolver.d;
        ClassifierDescriptor declarationDescriptor = typeConstructor.getDeclarationDescriptor();
        // A type constructor with no declaration descriptor yields null, which is passed on as the
        // default type.
        SimpleType type = declarationDescriptor != null ? declarationDescriptor.getDefaultType() : null;
        JavaTypeAttributes erasureAttributes = attributes.withDefaultType(type).markIsRaw(javaType.isRaw());
        // Nothing is cached, so every invoke repeats the lookup and the erasure.
        return eraser.getErasedUpperBound(typeParameter, erasureAttributes);
    }
}
