/*
 * Converts between the JSON configuration types and the camera and barcode types used at runtime,
 * through paired toJson and toSdk extension functions. Most pairs are one-to-one enum or field
 * mappings, so a value survives a round trip. The exceptions are BACK_WIDEST, which comes back as
 * BACK, and zoom values, which pass through Float. The selection overlay conversion fills unset
 * fields with defaults and decodes colours through JsonColor.
 */
@file:JvmName("CommonExtensionsKt")

package io.gallero.sdk.ui.configuration.json

import camera.CameraModule
import app.camera4.CameraPreviewMode
import app.camera4.ZoomRange
import orientation.CameraOrientationMode
import io.gallero.sdk.AspectRatio
import android.graphics.Color
import app.barcode.scanning.SelectionOverlayConfig
import app.barcode.ui.OverlayTextFormat

fun CameraModule.toJson(): JsonCameraModule {
    return when(this) {
        CameraModule.FRONT -> JsonCameraModule.FRONT
        CameraModule.BACK -> JsonCameraModule.BACK
    }
}

fun JsonCameraModule.toSdk(): CameraModule {
    return when(this) {
        JsonCameraModule.FRONT -> CameraModule.FRONT
        // BACK_WIDEST has no runtime counterpart here and becomes BACK, so a later toJson yields
        // BACK, not BACK_WIDEST.
        JsonCameraModule.BACK, JsonCameraModule.BACK_WIDEST -> CameraModule.BACK
    }
}

fun AspectRatio.toJson(): JsonAspectRatio {
    return JsonAspectRatio(width, height)
}

fun JsonAspectRatio.toSdk(): AspectRatio {
    return AspectRatio(width, height)
}

fun CameraOrientationMode?.toJson(): JsonOrientationLockMode {
    return when(this) {
        // A null orientation means unlocked and is written as NONE, which toSdk turns back into
        // null.
        null -> JsonOrientationLockMode.NONE
        CameraOrientationMode.PORTRAIT -> JsonOrientationLockMode.PORTRAIT
        CameraOrientationMode.LANDSCAPE -> JsonOrientationLockMode.LANDSCAPE
    }
}

fun JsonOrientationLockMode.toSdk(): CameraOrientationMode? {
    return when(this) {
        JsonOrientationLockMode.NONE -> null
        JsonOrientationLockMode.PORTRAIT -> CameraOrientationMode.PORTRAIT
        JsonOrientationLockMode.LANDSCAPE -> CameraOrientationMode.LANDSCAPE
    }
}

fun JsonCameraPreviewMode.toSdk(): CameraPreviewMode {
    return when(this) {
        JsonCameraPreviewMode.FILL_IN -> CameraPreviewMode.FILL_IN
        JsonCameraPreviewMode.FIT_IN -> CameraPreviewMode.FIT_IN
    }
}

fun CameraPreviewMode.toJson(): JsonCameraPreviewMode {
    return when(this) {
        CameraPreviewMode.FILL_IN -> JsonCameraPreviewMode.FILL_IN
        CameraPreviewMode.FIT_IN -> JsonCameraPreviewMode.FIT_IN
    }
}

fun JsonZoomRange.toSdk(): ZoomRange {
    // A null minZoom or maxZoom throws NullPointerException. Narrowing to Float can change the
    // value: 1.1 comes back from toJson as about 1.100000023841858.
    return ZoomRange(this.minZoom!!.toFloat(), this.maxZoom!!.toFloat())
}

fun ZoomRange.toJson(): JsonZoomRange {
    return JsonZoomRange(this.min.toDouble(), this.max.toDouble())
}

/**
 * The names differ between the two enums. NONE maps to HIDDEN, CODE to SINGLE_LINE and
 * CODE_AND_TYPE to MULTI_LINE, which is also the selection overlay's default for an unset format.
 */
fun JsonBarcodeOverlayTextFormat.toSdk(): OverlayTextFormat = when (this) {
    JsonBarcodeOverlayTextFormat.NONE -> OverlayTextFormat.HIDDEN
    JsonBarcodeOverlayTextFormat.CODE -> OverlayTextFormat.SINGLE_LINE
    JsonBarcodeOverlayTextFormat.CODE_AND_TYPE -> OverlayTextFormat.MULTI_LINE
}

/** Unset switches are off; unset colours are the polygon overlay's own defaults. */
fun JsonSelectionOverlayConfiguration.toSdk() = SelectionOverlayConfig(
    overlayEnabled ?: false,
    automaticSelectionEnabled ?: false,
    textFormat?.toSdk() ?: OverlayTextFormat.MULTI_LINE,
    polygonColor?.toSdk() ?: Color.WHITE,
    textColor?.toSdk() ?: Color.WHITE,
    textContainerColor?.toSdk() ?: Color.BLACK,
    highlightedPolygonColor?.toSdk(),
    highlightedTextColor?.toSdk(),
    highlightedTextContainerColor?.toSdk(),
)
