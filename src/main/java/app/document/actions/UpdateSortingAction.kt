/*
 * Action carrying a sorting type together with its descending flag.
 */
package app.document.actions

import com.quarinix.domain.common.DocumentSortingType

data class UpdateSortingAction(
    val type: DocumentSortingType,
    val isDesc: Boolean
) : DocumentAction
