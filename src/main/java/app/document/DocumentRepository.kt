package app.document

import app.flow6.Constants
import com.quarinix.domain.document.DocumentContentGatewayFactory
import com.quarinix.domain.document.DocumentStorageGateway
import com.quarinix.domain.document.objects.SettledSignatureGateway
import com.quarinix.domain.document.objects.IxriDexGateway
import com.quarinix.domain.document.page.PageGateway
import gateway.DocumentGateway
import androidx.paging.PagingData
import androidx.paging.map
import app.document.actions.ScanListState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Loaders read these gateways and dispatchers.io straight from its public properties.
 */
class DocumentRepository(
    val documentStorageGateway: DocumentStorageGateway,
    val documentContentGatewayFactory: DocumentContentGatewayFactory,
    val pagesGateway: PageGateway,
    val dispatchers: Constants,
    val settledSignatureGateway: SettledSignatureGateway,
    val textGateway: IxriDexGateway,
) : DocumentGateway {

    /**
     * The root folder's items in the stored sort order, each loaded as a summary with its first
     * page as the cover. The sort order comes from the settings the state mirrors.
     */
    override fun observeItems(state: ScanListState): Flow<PagingData<Any>> =
        documentStorageGateway.rootDirectoryPagingSource()
            .map { items -> items.map { DocumentSummaryLoader(this).load(it) as Any } }
}
