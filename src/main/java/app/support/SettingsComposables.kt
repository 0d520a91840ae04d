/*
 * Renders a nullable string as a padded, full-width title, exposes an Activity lookup for a
 * Context, and logs signature color changes to analytics.
 */
@file:JvmName("SettingsComposables")

package app.support

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.analytics.EventLogger
import events.ColorEvent
import app.util2.findActivity
import app.util2.trackEvent

@Composable
fun showText(text: String?) {
  // A null text becomes an empty string, so the padded row is still drawn.
  Text(
      text ?: "",
      Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
      style = MaterialTheme.typography.titleMedium)
}

/**
 * Plain function form of the Context extension; the result may be null.
 */
fun findActivity(context: Context): Activity? = context.findActivity()

fun logSignatureColorChange(newColor: ColorEvent) {
  // Passes an empty list and records the new color's name under the new_color key.
  EventLogger.shared.trackEvent(
      "Tap change signature color",
      emptyList<Nothing>(),
      "new_color" to newColor.name,)
}
