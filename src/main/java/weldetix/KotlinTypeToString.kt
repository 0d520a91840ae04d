package weldetix

import kotlin.reflect.jvm.internal.impl.types.KotlinType

/**
 * Maps a `KotlinType` to a `String`
 */
object KotlinTypeToString: (KotlinType) -> String {

    /**
     * Uses the type's own toString.
     */
    override operator fun invoke(kotlinType: KotlinType): String = "$kotlinType"
}
