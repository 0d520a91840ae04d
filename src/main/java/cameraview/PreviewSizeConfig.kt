package cameraview

import android.util.Size
import camerasize.CameraSizeSpec

/** Preview and analysis frames: up to 1920 pixels a side. */
object PreviewSizeConfig : CameraSizeSpec(Size(1920, 1920))
