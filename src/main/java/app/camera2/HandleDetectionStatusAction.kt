/*
 * Action reporting a document detection status with its Double score.
 */
package app.camera2

import app.mvi.Action
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus

data class HandleDetectionStatusAction(
    val score: Double,
    val status: DocumentDetectionStatus,
) : Action
