/*
 * Value holder pairing a Kotlin class with its optional KType and its Java reflection Type; two
 * instances are equal only when all three fields match.
 */
package reflect.typeinfo

import java.lang.reflect.Type
import kotlin.reflect.KClass
import kotlin.reflect.KType as KotlinTypeRef

internal class TypeInfo(
    val type: KClass<*>,
    val kotlinType: KotlinTypeRef?,
    val reifiedType: Type,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TypeInfo) return false

        if (type != other.type) return false
        if (reifiedType != other.reifiedType) return false
        if (kotlinType != other.kotlinType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        // hashCode mixes the same three fields that equals compares and counts a null kotlinType
        // as 0; for example, hashes 1 and 2 with a null kotlinType give 31*(31*1+2)+0 = 1023.
        result = 31 * result + reifiedType.hashCode()
        result = 31 * result + (kotlinType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TypeInfo(type=$type, reifiedType=$reifiedType, kotlinType=$kotlinType)"
    }

}
