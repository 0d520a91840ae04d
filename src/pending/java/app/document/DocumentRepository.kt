package app.document

import app.flow6.Constants
import com.quarinix.domain.document.DocumentContentGatewayFactory
import com.quarinix.domain.document.DocumentStorageGateway
import com.quarinix.domain.document.objects.SettledSignatureGateway
import com.quarinix.domain.document.objects.IxriDexGateway
import com.quarinix.domain.document.page.PageGateway
import document.gateway.DocumentGateway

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
) : DocumentGateway
