package gateway

import androidx.paging.PagingData
import app.document.actions.ScanListState
import kotlinx.coroutines.flow.Flow

/** The scan list's items, page by page, for the list's current state. */
interface DocumentGateway {
    fun observeItems(state: ScanListState): Flow<PagingData<Any>>
}
