/*
 * Reads the Content-Type header of two message kinds and parses it with R2_2.a, or returns null
 * when absent; also formats epoch milliseconds as a localized date.
 */
package app.support

import android.os.Build
import java.util.Date
import java.util.Locale

fun Dd.v_2.mediaTypeOf(): Dd.g_2? {
  val headers: Kd.p_2 = a()
  val contentType = headers.g("Content-Type")
  return if (contentType != null) R2_2.a(contentType) else null
}

fun Dd.w_2.mediaTypeOf(): Dd.g_2? {
  val headers: I0.u_2 = a()
  val contentType = headers.l("Content-Type")
  return if (contentType != null) R2_2.a(contentType) else null
}

fun onBackPressedUnit(
  i: Long
): String {
  val locale = Locale.getDefault()
  // API 24 and later use the yMMMd pattern; older versions use style 2.
  return if (Build.VERSION.SDK_INT >= 24) {
    com.google.android.material.datepicker.A_2.c("yMMMd", locale).format(Date(i))
  } else {
    com.google.android.material.datepicker.A_2.e(2, locale).format(Date(i))
  }
}
