package app.builtins

import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.name.FqName

// Mode 0 resolves the fq-name from the type's field a, any other mode from its field b.
class PrimitiveFqNameProvider(@JvmField val type: PrimitiveType, @JvmField val mode: Int) : () -> FqName {

    override fun invoke(): FqName {
        val type = this.type
        return when (mode) {
            // Both modes name a child of the built-ins package. Only the field of the type that is
            // read differs.
            0 -> StandardNames.BUILT_INS_PACKAGE_FQ_NAME.child(type.a)
            else -> StandardNames.BUILT_INS_PACKAGE_FQ_NAME.child(type.b)
        }
    }
}
