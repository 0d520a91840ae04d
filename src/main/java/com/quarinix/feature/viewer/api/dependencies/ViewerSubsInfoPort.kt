/*
 * Suspending check, answered as Ok or Error, before the text recognizer opens.
 */
package com.quarinix.feature.viewer.api.dependencies

import com.quarinix.feature.viewer.api.entity.CanOpenTextRecognizerResult

interface ViewerSubsInfoPort {

    suspend fun canOpenTextRecognizer(): CanOpenTextRecognizerResult
}
