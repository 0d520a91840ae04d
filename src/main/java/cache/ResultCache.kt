/*
 * Caches results under string ids, with kind selecting both the cache type and the result type: 0
 * is GenericDocument, 1 is DetectionResult2 and 2 is RecognitionResult.
 */
package cache

import detection.DetectionResult2
import storage.BoundedCache
import android.util.LruCache
import io.gallero.genericdocument.entity.GenericDocument
import recognition.RecognitionResult

private const val MEGABYTE = 1024 * 1024

internal class ResultCache(val kind: Int) {

  /**
   * Kind 0 gets a plain LruCache with maxSize 33554432; kinds 1 and 2 get a BoundedCache sized
   * 134217728 and given their own second argument.
   */
  val cache: LruCache<String, Any> = when (kind) {
    1 -> BoundedCache(MEGABYTE * 128, 0)
    2 -> BoundedCache(MEGABYTE * 128, 1)
    else -> LruCache(MEGABYTE * 32)
  }

  /**
   * Kind 0 needs its own branch because its cache is not a BoundedCache, so the cast used by the
   * other kinds would throw.
   */
  fun store(result: Any, resultId: String) {
    when (kind) {
      0 -> cache.put(resultId, result as GenericDocument)
      1 -> (cache as BoundedCache).put(resultId, result as DetectionResult2)
      else -> (cache as BoundedCache).put(resultId, result as RecognitionResult)
    }
  }

  fun getResultClass(): Class<*> = when (kind) {
    0 -> GenericDocument::class.java
    1 -> DetectionResult2::class.java
    else -> RecognitionResult::class.java
  }
}
