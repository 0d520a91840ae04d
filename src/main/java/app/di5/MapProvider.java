/*
 * Returns the same unmodifiable view of the given map from every get, through both Lazy and
 * Provider; writes to the original map still show through it.
 */
package app.di5;

import java.util.Collections;

import java.util.Map;

import dagger.Lazy;

public final class MapProvider implements Lazy, Provider {
    public final Map map;

    public MapProvider(Map map) {
        this.map = Collections.unmodifiableMap(map);
    }

    @Override
    public final Object get() {
        return map;
    }
}
