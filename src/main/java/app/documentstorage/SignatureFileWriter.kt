/*
 * Saving happens when read is called. Each call writes a new signature file named with a random
 * UUID, registers a database record under the same id, and returns the domain Signature. The file
 * holds the path as a SignatureRawPath message, in the form that SignatureFileReader parses.
 */
package app.documentstorage

import app.signature.db.SignatureStroke
import com.quarinix.domain.document.objects.Signature
import com.quarinix.domain.document.objects.SignaturePath
import com.quarinix.feature.documentstorage.internal.Signature.SignatureRawPath
import com.quarinix.multiplatform.common.storage.api.dependencies.GeneralLocalReadStorage
import editor.model.SignatureColor as AnnotationColor
import java.io.File
import java.io.IOException
import java.util.Date
import java.util.UUID

class SignatureFileWriter(
  private val storage: SignatureStorageRoot,
  private val signaturePath: SignaturePath,
  private val color: AnnotationColor,
  private val scale: Float,
) : GeneralLocalReadStorage<Unit, Signature> {
  override suspend fun read(input: Unit): Signature = saveSignature()

  /**
   * Writes the signature path to a new file, registers its metadata and returns the stored signature.
   */
  private suspend fun saveSignature(): Signature {
    val fileName = UUID.randomUUID().toString()
    val target = File(storage.signatureDir, fileName)

    // The directory must exist first, otherwise createNewFile throws instead of creating the file.
    storage.signatureDir.mkdirs()

    // createNewFile returns false when the file already exists; this is treated as an error rather
    // than overwriting the file.
    if (!target.createNewFile()) {
      throw IOException("Failed to create file ${target.absolutePath}")
    }

    // The points are stored as three parallel lists in point order, which the reader zips back
    // together by index.
    val raw = SignatureRawPath.newBuilder()
      .setWidth(signaturePath.width)
      .setHeight(signaturePath.height)
      .addAllX(signaturePath.points.map { point -> point.x })
      .addAllY(signaturePath.points.map { point -> point.y })
      .addAllSize(signaturePath.points.map { point -> point.size })
      .build()

    // The file is written and closed before the record is registered, so a write failure throws
    // before any record exists.
    target.outputStream().use { stream ->
      raw.writeTo(stream)
    }

    // The record's x and y receive the path's width and height, pressure receives scale, and
    // timestamp is the current time.
    val entity = SignatureStroke(
      id = fileName,
      x = signaturePath.width,
      y = signaturePath.height,
      color = color.value,
      timestamp = Date(),
      pressure = scale,
      erasing = false
    )

    storage.dao.registerSignature(entity)

    // The returned signature's id is the file name, so it points to both the file and the
    // registered record.
    return Signature(fileName, signaturePath.width, signaturePath.height, color, scale)
  }
}
