package actions

import app.daldelix.Document

/**
 * A step on a whole Document, chosen by code, that Document.submit runs under the document lock.
 * Code 3 writes a new document's metadata file, so the document is found by its id afterwards.
 */
class DocumentAction(
    @JvmField val document: Document,
    @JvmField val code: Int
) : Function0<Unit> {
    override fun invoke() {
        when (code) {
            3 -> document.saveMetadata()
            else -> throw IllegalArgumentException("Unknown document action $code")
        }
    }
}
