/*
 * Holds one layered page as an item in the rearrange screen's page list.
 */
package app.screens

import com.quarinix.domain.document.page.LayeredPage

internal data class RearrangePageState(
    val layeredPage: LayeredPage,
)
