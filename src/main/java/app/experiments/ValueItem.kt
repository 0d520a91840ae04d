/*
 * List row holding a preference key, its value text and source.
 */
package app.experiments

import preference.PreferenceKey

data class ValueItem(
    val key: PreferenceKey,
    val `value`: String,
    val source: String,
) : ListItem()
