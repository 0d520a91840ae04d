/*
 * Identity mapper for String-typed keys: the remote text is returned unchanged.
 */
package app.experiment

import com.quarinix.feature.abtesting.api.RemoteExperimentValueMapper
import kotlin.reflect.KClass

internal object StringValueMapper : RemoteExperimentValueMapper<String> {
    override val klass: KClass<String> = String::class

    override fun map(value: String): String {
        return value
    }
}
