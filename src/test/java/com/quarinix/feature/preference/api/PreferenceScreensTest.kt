/*
 * Checks the debug preference screens against a lookup made of one PreferenceOverrideLookup over
 * in-memory values, the "debug-prefs" SharedPreferences and the registered providers. One test
 * overrides a value on PageStorageSettings and shows that a fresh lookup and the experiments list
 * both read the override back. The other shows that the list updates a row when the value changes
 * while the list is shown. Koin supplies ExperimentsViewModel's PreferenceListProvider through a
 * scope and is stopped after each test.
 */
package com.quarinix.feature.preference.api

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.experiments.ExperimentsViewModel
import app.experiments.PreferenceListProvider
import app.experiments.ValueItem
import app.preferences.ChainedRepository
import app.preferences.InMemoryPropertyProvider
import app.preferences.PreferenceOverrideLookup
import app.preferences.PrefsAccessor
import app.preferences.PrefsRegistry
import com.quarinix.domain.common.Features
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import preference.AppPreferences
import preference.PreferenceLookup
import preference.PreferenceSource
import settings.PageStorageSettings

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreferenceScreensTest {

    /**
     * Overrides are stored in this file, which every lookup shares, so they outlive the lookup
     * that wrote them.
     */
    private val sharedPreferences = ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences("debug-prefs", Context.MODE_PRIVATE)

    /**
     * Each call builds a new lookup. Two lookups see the same values only when the same
     * AppPreferences is passed in. The registry's providers are cast to ArrayList unchecked, hence
     * the suppression.
     */
    @Suppress("UNCHECKED_CAST")
    private fun lookup(values: AppPreferences = InMemoryPropertyProvider()): PreferenceLookup = ChainedRepository(
        listOf(PreferenceOverrideLookup(values, sharedPreferences, PrefsRegistry.providers as ArrayList<PrefsAccessor>))
    )

    /**
     * Runs what is queued on the main looper, so state updated from there is current before it is
     * read.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun anOverrideIsStoredAndReadBack() {
        val key = Features.enableVersionOverlay
        // The screen is made for the key's tag. It starts with the actual value, "false", and no
        // override.
        val valueScreen = PageStorageSettings(key.tag, lookup())
        idle()
        assertEquals(PreferenceSource.Actual, valueScreen.state.value!!.source)
        assertEquals("false", valueScreen.state.value!!.value)

        // On preference_value/enableVersionOverlay the user picks the override and switches it on.
        valueScreen.executeChange(PreferenceSource.Overridden)
        // After the source has been switched to Overridden, the toggle turns the override from
        // false to true.
        valueScreen.updateToggleValue()
        idle()
        assertEquals(PreferenceSource.Overridden, valueScreen.state.value!!.source)
        assertEquals("true", valueScreen.state.value!!.value)

        // A new lookup (as after a restart) reads the stored override back, and the list shows it.
        assertEquals(true, runBlocking { lookup().getOrNull(key)!!.getValue() })
        // The scope gives ExperimentsViewModel a provider over a new lookup, so the list can only
        // know the value through the shared SharedPreferences.
        startKoin { modules(module { scope<ExperimentsViewModel> { scoped { PreferenceListProvider(lookup()) } } }) }
        val list = ExperimentsViewModel()
        idle()
        // single() also shows the key appears in exactly one row.
        val row = list.experimentsFlow.value.items.filterIsInstance<ValueItem>().single { it.key == key }
        assertEquals(PreferenceSource.Overridden.name, row.source)
        assertEquals("true", row.value)
    }

    @Test
    fun theListShowsAValueThatChangesWhileItIsShown() {
        val key = Features.enableVersionOverlay
        // This one value store is shared by the list's lookup and the one that writes below.
        val values = InMemoryPropertyProvider()
        startKoin { modules(module { scope<ExperimentsViewModel> { scoped { PreferenceListProvider(lookup(values)) } } }) }
        val list = ExperimentsViewModel()
        idle()
        fun row() = list.experimentsFlow.value.items.filterIsInstance<ValueItem>().single { it.key == key }
        assertEquals("false", row().value)

        // The write goes through a separate lookup over the same values, and the list shows it
        // after the looper runs, without being rebuilt.
        lookup(values).getOrNull(key)!!.set(true)
        idle()
        assertEquals("true", row().value)
    }
}
