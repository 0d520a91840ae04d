/*
 * Converts a remote string value into a typed one. baseMappers bundles BooleanValueMapper and
 * StringValueMapper as a default list.
 */
package com.quarinix.feature.abtesting.api

import app.experiment.BooleanValueMapper
import app.experiment.StringValueMapper
import kotlin.reflect.KClass

interface RemoteExperimentValueMapper<out T : Any> {
    val klass: KClass<*>

    fun map(value: String): T

    companion object {
        val baseMappers: List<RemoteExperimentValueMapper<*>> =
            listOf(BooleanValueMapper, StringValueMapper)
    }
}
