package com.quarinix.feature.signature.api

import androidx.compose.runtime.Composable
import app.debuglist.DebugListContentHolder
import app.handler.MainHandlerHolder
import app.theme.ThemeOverride
import app.util2.setSensorOrientation

@Composable
public fun SignatureDebugScreen() {
    // Orientation is set before the handler content is shown.
    setSensorOrientation()
    MainHandlerHolder.show()
}

@Composable
public fun SignatureListDebugScreen() {
    // Renders the debug list with darkScheme turned off.
    ThemeOverride(darkScheme = false) {
        DebugListContentHolder.Content()
    }
}
