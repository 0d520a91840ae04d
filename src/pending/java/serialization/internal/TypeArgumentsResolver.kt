/*
 * Resolves a serializer for a class from its type arguments through two shared instances. The
 * polymorphic resolver returns the looked-up serializer as is, while the sealed resolver wraps a
 * found serializer as nullable.
 */
package serialization.internal

import app.util2.BuiltinSerializers
import app.util2.SerializerLookup
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import moduleset.SerializersModules
import reflection.ClassReference

class TypeArgumentsResolver(arity: Int, val mode: Int) : Lambda<Any?>(arity), Function2<ClassReference, List<*>, Any?> {
    companion object CompanionObject {

        @JvmField
        val POLYMORPHIC_RESOLVER = TypeArgumentsResolver(2, 0)

        @JvmField
        val SEALED_RESOLVER = TypeArgumentsResolver(2, 1)

    }

    override fun invoke(clazz: ClassReference, types: List<*>): Any? {
        when (mode) {
            0 -> {
                // Type argument serializers are looked up in the empty module, and the !! throws
                // if that lookup returns null.
                val serializers = SerializerLookup.serializersFor(SerializersModules.EMPTY, types, true)!!
                val poly = SerializerLookup.serializerFor(clazz, serializers, DescriptorTypeProvider(types, 0))
                return poly
            }

            else -> {
                val serializers =
                    SerializerLookup.serializersFor(SerializersModules.EMPTY, types, true)!!

                // A null lookup stays null instead of being wrapped. The DescriptorTypeProvider in
                // mode 1 supplies the first type's classifier only when it is invoked.
                return SerializerLookup.serializerFor(clazz, serializers, DescriptorTypeProvider(types, 1))
                    ?.let { BuiltinSerializers.nullableSerializerOf(it) }
            }
        }
    }
}
