package app.settings

import androidx.compose.ui.graphics.Color

/** The veil a loading card pulses with. */
val DefaultShimmerColor = Color(0x66BDBDBD)
