/*
 * Paper sizes in inches, width by height; Original stores zero for both.
 */
package com.quarinix.domain.document.page

enum class PageFormat(val width: Float, val height: Float) {
    Original(0f, 0f),
    A4(8.3f, 11.7f),
    A3(11.7f, 16.5f),
    A5(5.8f, 8.3f),
    Legal(8.5f, 14f),
    Letter(8.5f, 11f),
}
