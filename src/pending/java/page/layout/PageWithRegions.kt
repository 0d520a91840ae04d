package page.layout

import com.quarinix.domain.document.page.LayeredPage

import g4.J

import java.util.ArrayList

/**
 * regions is a mutable ArrayList, and equality compares its contents.
 */
data class PageWithRegions(
    val page: LayeredPage,
    val regions: ArrayList<PageObjectRegionState>,
) {
    /**
     * Builds "PageWithRegions(page=…, regions=…" and closes it with ')'.
     */
    override fun toString(): String =
        J.o(StringBuilder("PageWithRegions(page=").append(page).append(", regions="), regions, ')')
}
