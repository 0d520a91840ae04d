/*
 * Packs eight descriptor checks and extractors from Kotlin's reflection internals into one
 * Function1 and picks the behaviour by the id fixed at construction. The companion holds one
 * shared instance per id, so callers can pass them wherever a plain lambda is expected. Most cases
 * cast the argument to a descriptor type and return a Boolean; id 4 returns the parameter's type
 * instead, and id 0 ignores its argument. An argument of the wrong type fails the cast with a
 * ClassCastException.
 */
package jvm.builtins.signature

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.BuiltinMethodsWithDifferentJvmName
import kotlin.reflect.jvm.internal.impl.load.java.BuiltinMethodsWithSpecialGenericSignature
import kotlin.reflect.jvm.internal.impl.load.java.ClassicBuiltinSpecialProperties
import kotlin.reflect.jvm.internal.impl.load.java.SpecialGenericSignatures
import kotlin.reflect.jvm.internal.impl.load.kotlin.computeJvmSignature
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.propertyIfAccessor

class BuiltinSignatureFilter(
    private val id: Int,
) : Function1<Any?, Any?> {
    override operator fun invoke(value: Any?): Any? {
        // Id 7 and any id outside 0 to 6 fall through to the else branch.
        when (id) {
            // Returns false for any input, null included, without looking at it.
            0 -> return false
            1 -> {
                val descriptor = value as CallableMemberDescriptor
                return SpecialGenericSignatures.ERASED_VALUE_PARAMETERS_SIGNATURES.contains(
                    descriptor.computeJvmSignature()
                )
            }
            2 -> {
                val descriptor = value as CallableMemberDescriptor
                // The is check runs first and && short-circuits, so a non-function descriptor
                // yields false and its JVM signature is never computed.
                return descriptor is FunctionDescriptor &&
                        SpecialGenericSignatures.ERASED_VALUE_PARAMETERS_SIGNATURES
                            .contains(descriptor.computeJvmSignature())
            }
            3 -> {
                val descriptor = value as CallableMemberDescriptor
                return ClassicBuiltinSpecialProperties.hasBuiltinSpecialPropertyFqName(descriptor)
            }
            4 -> {
                val descriptor = value as ValueParameterDescriptor
                return descriptor.type
            }
            5 -> {
                val descriptor = value as CallableMemberDescriptor
                // Maps a getter or setter to its owning property, so an accessor is matched by
                // that property's fully qualified name.
                val property = descriptor.propertyIfAccessor
                return ClassicBuiltinSpecialProperties.hasBuiltinSpecialPropertyFqName(
                    property
                )
            }
            6 -> {
                val descriptor = value as CallableMemberDescriptor
                // Unlike id 2, this case does not filter other descriptor kinds out; the cast
                // throws for anything that is not a simple function.
                return BuiltinMethodsWithDifferentJvmName.isBuiltinFunctionWithDifferentNameInJvm(
                    descriptor as SimpleFunctionDescriptor
                )
            }
            else -> {
                val descriptor = value as CallableMemberDescriptor
                // The && short-circuits, so the special signature lookup runs only for built-in
                // members.
                return KotlinBuiltIns.isBuiltIn(descriptor) &&
                        BuiltinMethodsWithSpecialGenericSignature.getSpecialSignatureInfo(descriptor) != null
            }
        }
    }

    companion object {
        val EXTRACT_NULLABILITY = BuiltinSignatureFilter(0)

        // Whether the JVM signature is among the erased value parameter signatures
        val ERASED_VALUE_PARAMETERS_SIGNATURE = BuiltinSignatureFilter(1)

        // Same check, restricted to functions
        val ERASED_VALUE_PARAMETERS_FUNCTION = BuiltinSignatureFilter(2)

        val BUILTIN_SPECIAL_PROPERTY = BuiltinSignatureFilter(3)

        val VALUE_PARAMETER_TYPE = BuiltinSignatureFilter(4)

        val BUILTIN_SPECIAL_ACCESSOR = BuiltinSignatureFilter(5)

        val DIFFERENT_JVM_NAME = BuiltinSignatureFilter(6)

        val BUILTIN_SPECIAL_SIGNATURE = BuiltinSignatureFilter(7)
    }
}
