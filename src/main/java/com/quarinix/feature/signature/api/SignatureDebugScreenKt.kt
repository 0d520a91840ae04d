package com.quarinix.feature.signature.api

import androidx.compose.runtime.Composable
import app.debuglist.DebugListContentHolder
import common.MainHandlerHolder
import app.theme.ThemeOverride
import app.util2.setSensorOrientation

@Composable
public fun SignatureDebugScreen() {
    // Orientation is set before the handler content is shown.
    setSensorOrientation()
    MainHandlerHolder.Content()
}

@Composable
public fun SignatureListDebugScreen() {
    // Renders the debug list with the dark scheme turned off.
    ThemeOverride(dark = false) {
        DebugListContentHolder.Content()
    }
}
