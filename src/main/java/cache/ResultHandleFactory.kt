/*
 * Turns a result into a handle. It casts the result to the type chosen by kind, stores it in the
 * shared ResultCache under a fresh random UUID string, and returns a ResultWrapper holding that
 * class and id. Callers can later look the result up by that id.
 */
package cache

import detection.DetectionResult2
import io.gallero.genericdocument.entity.GenericDocument
import java.util.UUID
import result.ResultWrapper
import recognition.RecognitionResult

internal class ResultHandleFactory(val storage: ResultCache, val kind: Int) {

  /**
   * Kind should match storage.kind, because store casts the result by the cache's own kind. Each
   * call makes a new UUID, so storing the same result twice gives two entries.
   */
  fun toReference(result: Any): ResultWrapper = when (kind) {
    0 -> {
      val document = result as GenericDocument
      val resultId = UUID.randomUUID().toString()
      storage.store(document, resultId)
      ResultWrapper(GenericDocument::class.java, resultId)
    }
    1 -> {
      val cameraPreviewFrame = result as DetectionResult2
      ResultWrapper(DetectionResult2::class.java, UUID.randomUUID().toString().also { resultId ->
        storage.store(cameraPreviewFrame, resultId)
      })
    }
    else -> {
      val byteFrame = result as RecognitionResult
      ResultWrapper(RecognitionResult::class.java, UUID.randomUUID().toString().also { resultId ->
        storage.store(byteFrame, resultId)
      })
    }
  }

  /**
   * Gives the same mapping as ResultCache.getResultClass, but keyed by this factory's own kind.
   */
  fun getResultClass(): Class<*> = when (kind) {
    0 -> GenericDocument::class.java
    1 -> DetectionResult2::class.java
    else -> RecognitionResult::class.java
  }
}
