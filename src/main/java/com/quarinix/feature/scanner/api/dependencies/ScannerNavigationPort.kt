/*
 * Declares the scanner's navigation needs: a preview Event for an optional document and position,
 * the main PushRoute, and a camera-permission launch.
 */
package com.quarinix.feature.scanner.api.dependencies

import app.events.Event
import app.events.PushRoute
import com.quarinix.feature.scanner.api.ScannerScreenParams

interface ScannerNavigationPort {
    fun previewRoute(
        documentStorageId: String?,
        position: Int?,
        targetScreen: ScannerScreenParams.TargetScreen
    ): Event

    fun mainRoute(): PushRoute
    fun launchCameraPermission()
}
