package storage

import android.util.LruCache
import detection.DetectionResult2
import recognition.RecognitionResult

/**
 * A result cache bounded by the bytes of the images its results hold: kind 0 holds medical
 * certificate results (their cropped image), kind 1 check results (their image). A result without
 * an image counts as one.
 */
internal class BoundedCache(maxBytes: Int, private val kind: Int) : LruCache<String, Any>(maxBytes) {

  override fun sizeOf(key: String, value: Any): Int {
    val image = if (kind == 0) (value as DetectionResult2).croppedImage else (value as RecognitionResult).image
    return maxOf(image?.byteCount ?: 0, 1)
  }
}
