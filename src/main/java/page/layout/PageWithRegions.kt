package page.layout

import com.quarinix.domain.document.page.LayeredPage

import java.util.ArrayList

/**
 * regions is a mutable ArrayList, and equality compares its contents. The generated toString gives
 * "PageWithRegions(page=…, regions=…)".
 */
data class PageWithRegions(
    val page: LayeredPage,
    val regions: ArrayList<PageObjectRegionState>,
)
