/*
 * Names the four filter choices a Page records for its image.
 */
package com.quarinix.domain.document.page

enum class PageFilter {
    None, Grayscale, BlackAndWhite, Color
}
