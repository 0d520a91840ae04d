/*
 * Declares no members, and the private constructor stops any instance from being created.
 */
package com.quarinix.domain.document;

public final class DocumentResources {
    private DocumentResources() {}
}
