/*
 * Wraps an Android Context in one read-only property.
 */
package app.geometry

import android.content.Context

class ContextHolder(
  val context: Context
)
