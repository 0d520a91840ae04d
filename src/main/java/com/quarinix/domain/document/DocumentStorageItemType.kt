/*
 * Tells whether a storage entry is a directory or a document.
 */
package com.quarinix.domain.document

enum class DocumentStorageItemType {
    Directory,
    Document,
}
