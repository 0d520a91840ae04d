package gateway

import com.quarinix.multiplatform.common.storage.api.entity.GeneralStorageResult

/** Whether the user may create a new document now (false: the paywall opens instead). */
interface CreateDocumentConditionGateway {
    suspend fun canCreateDocument(): GeneralStorageResult<Boolean>
}
