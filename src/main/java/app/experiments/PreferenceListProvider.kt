/*
 * Builds a debug list of preferences as five titled sections, in a fixed order. Each section holds
 * the current value and source of every key from one key holder. buildItems adds a HeaderItem and
 * then that holder's entries. buildEntries looks up each key through the injected gateway and
 * sorts the rows it builds.
 */
package app.experiments

import prefs.requirePreference
import com.quarinix.domain.common.Experiments
import com.quarinix.domain.common.Features
import com.quarinix.domain.common.LocalExperiments
import com.quarinix.domain.common.RemoteFeatures
import com.quarinix.domain.common.Settings
import preference.PreferenceKeyHolder
import preference.PreferenceLookup

class PreferenceListProvider(
    val preferenceGateway: PreferenceLookup,
) {

    suspend fun buildItems(): PreferenceListScreenState {
        val items = mutableListOf<ListItem>().apply {
            add(HeaderItem("Local features"))
            addAll(buildEntries(Features))

            add(HeaderItem("Remote features"))
            addAll(buildEntries(RemoteFeatures))

            add(HeaderItem("Local Experiments"))
            addAll(buildEntries(LocalExperiments))

            add(HeaderItem("Remote experiments"))
            addAll(buildEntries(Experiments))

            add(HeaderItem("Settings"))
            addAll(buildEntries(Settings))
        }
        return PreferenceListScreenState(items)
    }

    private suspend fun buildEntries(keyHolder: PreferenceKeyHolder): List<ValueItem> {
        return keyHolder.keys.map { key ->
            val preference = preferenceGateway.requirePreference(key)
            ValueItem(
                key = key,
                value = preference.getValue().toString(),
                source = preference.source.name,
            )
        }.sortedWith(compareBy(
            { it.source },
            { it.value }
        ))
    }
}
