/*
 * Collects string key-value form parts in insertion order, each with EmptyHeaderSet as its
 * headers.
 */
package app.channel

import http.EmptyHeaderSet

class FormBuilder {
    val parts = ArrayList<FormPart<*>>()

    fun addPart(key: String, value: String) {
        parts.add(
            FormPart(key, value, EmptyHeaderSet)
        )
    }
}
