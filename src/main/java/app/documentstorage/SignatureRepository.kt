package app.documentstorage

import android.content.Context
import app.flow6.Constants
import app.signature.db.SettledSignatureDaoContract
import app.signature.db.SignatureDaoContract
import com.quarinix.domain.document.objects.Signature
import com.quarinix.domain.document.objects.SignatureGateway
import com.quarinix.domain.document.objects.SignaturePath
import com.quarinix.multiplatform.common.storage.api.call.generalLocalCall
import com.quarinix.multiplatform.common.storage.api.entity.GeneralStorageResult
import editor.model.SignatureColor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.tracing.Tracer
import java.io.File

/**
 * [SignatureGateway] using [SignatureMetadataDao] for storage and retrieval of signatures.
 */
class SignatureRepository(
    context: Context,
    override val dao: SignatureDaoContract,
    private val settledDao: SettledSignatureDaoContract,
    private val dispatchers: Constants
) : SignatureGateway, SignatureStorageRoot {

    /**
     * Files are named by the signature string, which deleteSignature relies on.
     */
    override val signatureDir = File(context.filesDir, "signatures")

    override suspend fun saveSignature(color: SignatureColor, scale: Float, path: SignaturePath): GeneralStorageResult<Signature> {
        return generalLocalCall(Unit, dispatchers, SignatureFileWriter(this, path, color, scale))
    }

    override suspend fun deleteSignature(signature: String, onlyMark: Boolean) {
        Tracer.trace()
        val isSettled = settledDao.isSettled(signature)
        // A settled signature, or any call with onlyMark set, takes this soft-delete path, so the
        // file stays.
        if (isSettled || onlyMark) {
            // the file is kept, only the record is marked as deleted
            dao.markAsDeleted(signature)
            return
        }
        // Only unsettled signatures without onlyMark reach here. The row is removed before the
        // file, and a missing file goes unnoticed because the delete result is ignored.
        dao.delete(signature)
        File(signatureDir, signature).delete() // delete the actual file
    }

    override suspend fun getSignatureSummary(signature: String): Signature? {
        Tracer.trace()
        val dbSignature = dao.select(signature) ?: return null
        // A stored color value that matches no entry falls back to Black instead of failing.
        // observeSignatures applies the same rule.
        val color = SignatureColor.entries.firstOrNull { it.value == dbSignature.color } ?: SignatureColor.Black
        return Signature(dbSignature.id, dbSignature.x, dbSignature.y, color, dbSignature.pressure)
    }

    override suspend fun getSignaturePath(signature: String): GeneralStorageResult<SignaturePath> {
        return generalLocalCall(Unit, dispatchers, SignatureFileReader(this, signature))
    }

    override suspend fun getSignatureCount(): Int {
        Tracer.trace()
        return dao.count()
    }

    override fun observeSignatures(): Flow<List<Signature>> {
        return dao.allSignatures().map { signatures ->
            // Map each stored signature to a Signature object
            signatures.map {
                val color = SignatureColor.entries.firstOrNull { color -> color.value == it.color } ?: SignatureColor.Black
                Signature(it.id, it.x, it.y, color, it.pressure)
            }
        }
    }

}
