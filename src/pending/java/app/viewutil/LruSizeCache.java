/*
 * Serves two uses, chosen by the constructor. With only a size limit it is a least-recently-used
 * cache: an access-ordered LinkedHashMap stores CacheEntry wrappers, put adds each value's sizeOf
 * to the running size, and trimToSize drops the eldest entries until the size fits, all under the
 * object lock. With a CameraSession it instead reports retry intervals and age limits from the
 * session's state. The casts tie get, put and trimToSize to the map constructor, and the two
 * interval methods to the camera one.
 */
package app.viewutil;

import android.os.SystemClock;

import cache.CacheEntry;

import camera.CameraSession;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruSizeCache {
    public final long maxSize;
    // With a camera session this holds the start time of the backoff instead of the size.
    public long size;
    public final Object store;

    public LruSizeCache(CameraSession cameraSession, long maxSize) {
        this.store = cameraSession;
        // -1 marks that no active backoff has started yet.
        this.size = -1L;
        this.maxSize = maxSize;
    }

    public synchronized Object get(Object key) {
        CacheEntry entry = (CacheEntry) ((LinkedHashMap) this.store).get(key);
        if (entry == null) {
            return null;
        }
        return entry.value;
    }

    /**
     * For example, 150000 ms after the first active call this returns 2000. While the session is
     * inactive it returns 700 and keeps the recorded start.
     */
    public int getBackoffMillis() {
        CameraSession session = (CameraSession) this.store;
        if (!session.isActive()) {
            return 700;
        }
        long now = SystemClock.uptimeMillis();
        if (this.size == -1) {
            this.size = now;
        }
        long elapsed = now - this.size;
        if (elapsed <= 120000) {
            return 1000;
        }
        if (elapsed <= 300000) {
            return 2000;
        }
        return 4000;
    }

    /**
     * A positive maxSize caps the default: with maxSize 5000, active and inactive sessions both
     * get 5000. Zero or less gives 1800000 when active and 10000 when inactive.
     */
    public int getMaxAgeMillis() {
        CameraSession session = (CameraSession) this.store;
        boolean active = session.isActive();
        long limit = this.maxSize;
        if (!active) {
            if (limit > 0) {
                return Math.min((int) limit, 10000);
            }
            return 10000;
        }
        if (limit > 0) {
            return Math.min((int) limit, 1800000);
        }
        return 1800000;
    }

    /**
     * Each value counts as 1 unless a subclass overrides this, in which case maxSize acts as an
     * entry count.
     */
    public int sizeOf(Object obj) {
        return 1;
    }

    public void entryRemoved(Object key, Object value) {
    }

    public synchronized Object put(Object key, Object cacheEntry) {
        int sizeOf = sizeOf(cacheEntry);
        long itemSize = sizeOf;
        long limit = this.maxSize;
        // A value as large as the whole limit is refused and reported as removed. With the default
        // size of 1 and maxSize 1, every put is refused.
        if (itemSize >= limit) {
            entryRemoved(key, cacheEntry);
            return null;
        }
        Object value = null;
        if (cacheEntry != null) {
            this.size += itemSize;
        }
        CacheEntry entry = (CacheEntry) ((LinkedHashMap) this.store).put(key, cacheEntry == null ? null : new CacheEntry(cacheEntry, sizeOf));
        if (entry != null) {
            this.size -= (long) entry.size;
            Object previous = entry.value;
            // Re-putting an equal value replaces it without an entryRemoved callback.
            if (!previous.equals(cacheEntry)) {
                entryRemoved(key, entry.value);
            }
        }
        trimToSize(this.maxSize);
        if (entry != null) {
            value = entry.value;
        }
        return value;
    }

    public synchronized void trimToSize(long maxSize) {
        // The access-ordered iterator starts at the least recently used entry, so that entry is
        // evicted first.
        while (this.size > maxSize) {
            Iterator it = ((LinkedHashMap) this.store).entrySet().iterator();
            Map.Entry entry = (Map.Entry) it.next();
            CacheEntry value = (CacheEntry) entry.getValue();
            this.size -= (long) value.size;
            Object key = entry.getKey();
            it.remove();
            entryRemoved(key, value.value);
        }
    }

    public LruSizeCache(long maxSize) {
        // The true flag orders entries by access, so get moves a key to the most recently used
        // end.
        this.store = new LinkedHashMap(100, 0.75f, true);
        this.maxSize = maxSize;
    }
}
