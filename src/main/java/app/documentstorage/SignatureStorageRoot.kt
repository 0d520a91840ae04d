package app.documentstorage

import app.signature.db.SignatureDaoContract
import java.io.File

/**
 * Where signatures are kept: the folder of their path files and the table of their records, which
 * [SignatureFileReader] and [SignatureFileWriter] share with [SignatureRepository].
 */
interface SignatureStorageRoot {
    val signatureDir: File
    val dao: SignatureDaoContract
}
