/*
 * Reads one signature file from the signature directory, parses it as a SignatureRawPath message,
 * and rebuilds a SignaturePath from it.
 */
package app.documentstorage

import com.quarinix.domain.document.objects.SignaturePath
import com.quarinix.feature.documentstorage.internal.Signature
import com.quarinix.multiplatform.common.storage.api.dependencies.GeneralLocalReadStorage
import java.io.File

class SignatureFileReader(
  private val storage: SignatureStorageRoot,
  private val fileName: String,
) : GeneralLocalReadStorage<Unit, SignaturePath> {
  override suspend fun read(input: Unit): SignaturePath =
    (File(storage.signatureDir, fileName).inputStream()).use { inputStream ->
      val uiPoints = Signature.SignatureRawPath.parseFrom(inputStream)

      // Points are rebuilt by zipping the x, y and size lists by index; zip stops at the shortest
      // list, so 3 x, 3 y and 2 sizes give 2 points.
      val points = uiPoints.xList.zip(uiPoints.yList)
        .zip(uiPoints.sizeList)
        .map { (coordinates, size) -> SignaturePath.SignaturePoint(coordinates.first, coordinates.second, size) }

      SignaturePath(uiPoints.width, uiPoints.height, points)
    }
}
