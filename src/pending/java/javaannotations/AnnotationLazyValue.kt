/*
 * Supplies one deferred computation of a lazy Java annotation descriptor, picked by an integer
 * kind; invoke reads the descriptor's b and a members and stores nothing, so every call recomputes
 * its result.
 */
package javaannotations

import kotlin.reflect.jvm.internal.impl.builtins.jvm.JavaToKotlinClassMapper
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.findNonGenericClassAcrossDependencies
import kotlin.reflect.jvm.internal.impl.load.java.JvmAnnotationNames
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaAnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotationArgument
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils

/**
 * Computes one lazy value of [descriptor]: its fq name for [kind] 0, its type for [kind] 1
 * and its argument map otherwise.
 */
internal class AnnotationLazyValue(
    private val descriptor: LazyJavaAnnotationDescriptor,
    private val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        val lazyJavaAnnotationDescriptor = descriptor
        when (kind) {
            0 -> {
                // Yields null when b has no class id, so the fq name may be absent.
                val classId = lazyJavaAnnotationDescriptor.b.classId
                return classId?.asSingleFqName()
            }
            1 -> {
                val fqName = lazyJavaAnnotationDescriptor.fqName
                val javaAnnotation = lazyJavaAnnotationDescriptor.b
                // Without an fq name no class can be looked up, so an error type carrying b's text
                // is returned instead.
                if (fqName == null) {
                    return ErrorUtils.createErrorType(ErrorTypeKind.NOT_FOUND_FQNAME_FOR_JAVA_ANNOTATION, javaAnnotation.toString())
                }
                val lazyJavaResolverContext = lazyJavaAnnotationDescriptor.a
                // Tries the Kotlin built-in mapped from the Java name first, then the class b
                // resolves to, then a top-level class id searched across dependencies.
                var classDescriptor: ClassDescriptor? = JavaToKotlinClassMapper.mapJavaToKotlin(fqName, lazyJavaResolverContext.module.builtIns)
                if (classDescriptor == null) {
                    val annotationClass = javaAnnotation.resolve()
                    val resolvedClass = if (annotationClass != null) lazyJavaResolverContext.components.moduleClassResolver.resolveClass(annotationClass) else null
                    classDescriptor = resolvedClass ?: lazyJavaResolverContext.module.findNonGenericClassAcrossDependencies(
                        ClassId.topLevel(fqName),
                        lazyJavaResolverContext.components.deserializedDescriptorResolver.components.notFoundClasses,
                    )
                }
                // The last lookup returns a non-null descriptor, so the default type is read
                // without a null check.
                return classDescriptor.defaultType
            }
            else -> {
                val arguments: Iterable<JavaAnnotationArgument> = lazyJavaAnnotationDescriptor.b.arguments
                val arrayList = ArrayList<Pair<Name, ConstantValue<*>>>()
                for (javaAnnotationArgument in arguments) {
                    // An argument with no name gets the default member name, as for a lone unnamed
                    // value.
                    val name = javaAnnotationArgument.name ?: JvmAnnotationNames.DEFAULT_ANNOTATION_MEMBER_NAME
                    val value = lazyJavaAnnotationDescriptor.a(javaAnnotationArgument)
                    // Arguments whose value comes back null are left out of the map.
                    val pair = if (value != null) Pair(name, value) else null
                    if (pair != null) {
                        arrayList.add(pair)
                    }
                }
                // If two arguments share a name, toMap keeps the later one.
                return arrayList.toMap()
            }
        }
    }
}
