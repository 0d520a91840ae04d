package injectmap

import app.di5.MapProvider
import app.di5.Provider

/** Collects the providers of a map binding (view model class to its provider). */
class MapProviderBuilder(size: Int) {
    private val map = LinkedHashMap<Any, Provider>(size)

    fun put(key: Any, provider: Provider): MapProviderBuilder {
        map[key] = provider
        return this
    }

    fun build(): MapProvider = MapProvider(map)
}
