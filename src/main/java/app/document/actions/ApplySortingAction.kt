/*
 * Action carrying the document sorting type to apply.
 */
package app.document.actions

import com.quarinix.domain.common.DocumentSortingType

data class ApplySortingAction(
    val type: DocumentSortingType
) : DocumentAction
