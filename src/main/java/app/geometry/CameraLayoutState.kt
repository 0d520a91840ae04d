/*
 * Holds the camera and preview bounds as observable offset and size states, all zero by default;
 * the shutter animation reads them as its start and end points.
 */
package app.geometry

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize

internal class CameraLayoutState(
  val cameraPosition: MutableState<Offset> = mutableStateOf(Offset.Zero),

  val cameraSize: MutableState<IntSize> = mutableStateOf(IntSize.Zero),

  val previewPosition: MutableState<Offset> = mutableStateOf(Offset.Zero),

  val previewSize: MutableState<IntSize> = mutableStateOf(IntSize.Zero),
)
