package app.di5;

import j$.util.DesugarCollections;

import java.util.Map;

import hd.Lazy;

public final class MapProvider implements Lazy, Provider {
    public final Map map;

    public MapProvider(Map map) {
        // Callers get a read-only map; put or remove through it throws.
        this.map = DesugarCollections.unmodifiableMap(map);
    }

    @Override
    public final Object get() {
        return map;
    }
}
