/*
 * Names the two overlay kinds, matching the lists in LayeredPage.
 */
package com.quarinix.domain.document.page

enum class PageLayer {
    Signature, Text
}
