package sorting

import com.quarinix.domain.common.DocumentSortingType

/** The scan list's sorting sheet while it is open: the current order and its direction. */
data class SortOption(
    val mode: DocumentSortingType,
    val isReversed: Boolean,
)
