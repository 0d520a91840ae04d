package app.support

import android.content.Context
import android.content.res.Resources
import kotlin.sequences.Sequence

@JvmField
var resourceCache: l1.e_2? = null

/**
 * Ids without a package part are returned as plain numbers; otherwise the resource name,
 * or the number when the resource is not found.
 */
fun resourceNameOf(
  context: Context,
  id: Int
): String {
  // The package sits in the top byte. Ids of 0x00FFFFFF and below, including zero and negatives,
  // therefore skip the lookup.
  val name: String = if (id <= 0x00FFFFFF) {
    id.toString()
  } else {
    try {
      context.resources.getResourceName(id)
    } catch (exception: Resources.NotFoundException) {
      id.toString()
    }
  }
  return name
}

fun g4.z_2.chainSequence(): Sequence<*> = sh.q_2.e(g4.b_2.C0, this)
