/*
 * Suspends in load, then stores the map that loadAllFamilies returns from the loader in fontState.
 */
package app.flow5

import M0.g0_2
import app.font.AndroidFontLoader
import app.util2.loadAllFamilies

class FontLoader(
    private val loader: AndroidFontLoader,
    private val fontState: g0_2<Map<*, *>>,
) {
    suspend fun load() {
        fontState.value = loadAllFamilies(loader)
    }
}
