/*
 * Builds a space-separated name/version string from a set fixed at construction. On request it
 * extends that string with the libraries a LibraryProvider reports, but only when the provider's
 * registered set is not empty.
 */
package app.libraryversion;

import j$.util.DesugarCollections;

import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionSet {
    public final String libraries;
    public final LibraryProvider provider;

    public LibraryVersionSet(Set libraries, LibraryProvider provider) {
        this.libraries = joinLibraries(libraries);
        this.provider = provider;
    }

    /**
     * Each entry becomes name/version, with one space between entries and none at the end, so {a
     * 1, b 2} gives a/1 b/2; the order follows the set's iterator.
     */
    public static String joinLibraries(Set libraries) {
        StringBuilder builder = new StringBuilder();
        Iterator iterator = libraries.iterator();

        while(iterator.hasNext()) {
            LibraryVersion libraryVersion = (LibraryVersion)iterator.next();
            builder.append(libraryVersion.libraryName);
            builder.append('/');
            builder.append(libraryVersion.version);
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }

        return builder.toString();
    }

    public final String describe() {
        LibraryProvider provider = this.provider;
        Set registered;
        synchronized(provider.registeredLibraries) {
            registered = DesugarCollections.unmodifiableSet(provider.registeredLibraries);
        }

        // With nothing registered, the cached string is returned as it is; otherwise a space and
        // the provider's joined list follow it, so a/1 plus c/3 gives a/1 c/3.
        if (registered.isEmpty()) {
            return this.libraries;
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(this.libraries);
            builder.append(" ");
            builder.append(joinLibraries(provider.getLibraries()));
            return builder.toString();
        }
    }
}
