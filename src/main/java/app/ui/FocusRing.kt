package app.ui

import androidx.compose.ui.unit.dp

/** How far the focus ring is drawn inside its bounds: half its 2 dp stroke, so the whole stroke shows. */
val FocusRingInset = 1.dp
