/*
 * Port through which the preview feature gets route events for the main, viewer, rearrange,
 * scanner, page-size and crop screens, and turns a navigation result into an optional Int.
 */
package com.quarinix.feature.preview.api.dependencies

import com.quarinix.feature.preview.api.PreviewScreenParams
import app.events.Event
import app.events.NavigationResult
import app.events.PushRoute

interface NavigationPort {
    fun mainRoute(): PushRoute
    fun viewerRoute(documentId: String, pageIndex: Int): Event
    fun rearrangeRoute(documentId: String, pageIndex: Int): Event
    /**
     * The scanner route receives the target preview screen as well as the position.
     */
    fun scannerRoute(documentId: String?, position: Int, targetScreen: PreviewScreenParams.TargetScreen): Event
    fun pageSizeRoute(documentId: String?, pageIndex: Int): Event
    fun cropRoute(documentId: String?, pageId: String): Event
    fun scrollToResult(result: NavigationResult): Int?
}
