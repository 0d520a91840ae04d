/*
 * Origin of a document, scanner or import, passed to initName.
 */
package com.quarinix.domain.document

enum class DocumentSource {
    Scanner,
    Import,
}
