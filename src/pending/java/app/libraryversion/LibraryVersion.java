/*
 * A value that pairs a library name with its version and is compared and hashed on both fields.
 */
package app.libraryversion;

import app.text.selection.StringBuilderHelper;

public final class LibraryVersion {
    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        // A null version is rejected at construction with NullPointerException.
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof LibraryVersion) {
            LibraryVersion other = (LibraryVersion) o;
            return libraryName.equals(other.libraryName) && version.equals(other.version);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes both field hashes with the multiplier 1000003 in wrapping int arithmetic, so two
        // objects with equal fields always hash alike.
        return (libraryName.hashCode() ^ 1000003) * 1000003 ^ version.hashCode();
    }

    @Override
    public final String toString() {
        return StringBuilderHelper.concat(
                new StringBuilder("LibraryVersion{libraryName=").append(libraryName).append(", version="),
                version,
                "}");
    }
}
