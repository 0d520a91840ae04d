// The allowed-targets parameter name is internal to the reflection library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package annotation.target

import kotlin.jvm.functions.Function1
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.components.DescriptorResolverUtils
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationMapper
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationTargetMapper
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils

/**
 * Maps a module to the KotlinType of the allowed-targets parameter of the built-in Target
 * annotation class, for use as a Function1 value.
 */
object AnnotationTargetTypeResolver : Function1<ModuleDescriptor, KotlinType> {

    override fun invoke(module: ModuleDescriptor): KotlinType {
        with(JavaAnnotationTargetMapper) {
            // Looks the parameter up by name on the built-in class. When no such parameter exists,
            // it returns an error type of kind UNMAPPED_ANNOTATION_TARGET_TYPE, so the result is
            // never null.
            return DescriptorResolverUtils.getAnnotationParameterByName(
                JavaAnnotationMapper.TARGET_ANNOTATION_ALLOWED_TARGETS,
                module.builtIns.getBuiltInClassByFqName(StandardNames.FqNames.target)
            )?.type
                ?: ErrorUtils.createErrorType(ErrorTypeKind.UNMAPPED_ANNOTATION_TARGET_TYPE)
        }
    }

}
