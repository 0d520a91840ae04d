/*
 * Implements the preview feature's navigation port by turning each request into a route event from
 * the matching feature registry. Depending on the target, editorScrollTo becomes the initial page,
 * the page index or the document position, and scrollToResult reads a scroll position back out of
 * a navigation result.
 */
package app.navigation

import com.quarinix.feature.crop.api.CropRegistry
import com.quarinix.feature.crop.api.CropScreenParams
import com.quarinix.feature.pageformat.api.PageFormatRegistry
import com.quarinix.feature.pageformat.api.PageFormatScreenParams
import com.quarinix.feature.preview.api.PreviewScreenParams
import com.quarinix.feature.preview.api.dependencies.NavigationPort
import com.quarinix.feature.rearrange.api.RearrangeRegistry
import com.quarinix.feature.rearrange.api.RearrangeScreenParams
import com.quarinix.feature.scanner.api.ScannerRegistry
import com.quarinix.feature.scanner.api.ScannerScreenParams
import com.quarinix.feature.viewer.api.ViewerRegistry
import com.quarinix.feature.viewer.api.ViewerScreenParams
import app.events.Event
import app.events.NavigationResult
import app.events.PushRoute

public class NavigationAdapter : NavigationPort {
    override fun mainRoute(): PushRoute {
        // The main route is a plain push of a fixed path with no argument.
        return PushRoute("mainscreen/", null)
    }

    override fun cropRoute(documentId: String?, pageId: String): Event {
        return CropRegistry.route(
            CropScreenParams(
                documentId = documentId,
                pageId = pageId,
            )
        )
    }

    override fun pageSizeRoute(documentId: String?, editorScrollTo: Int): Event {
        // The page format screen opens at editorScrollTo, with a fixed scrollToResultCode key
        // passed alongside it.
        return PageFormatRegistry.route(
            PageFormatScreenParams(
                initialPage = editorScrollTo,
                scrollToResultCode = "editor_scroll_to",
            )
        )
    }

    override fun rearrangeRoute(documentId: String, editorScrollTo: Int): Event {
        // Rearrange gets its own fixed result code, which differs from the page format one,
        // together with the page index.
        return RearrangeRegistry.route(
            RearrangeScreenParams(
                documentId = documentId,
                pageIndex = editorScrollTo,
                scrollToResultCode = "scroll_to",
            )
        )
    }

    override fun scannerRoute(
        documentId: String?,
        editorScrollTo: Int,
        targetScreen: PreviewScreenParams.TargetScreen,
    ): Event {
        return ScannerRegistry.route(
            ScannerScreenParams(
                documentId = documentId,
                documentPosition = editorScrollTo,
                targetScreen = when (targetScreen) {
                    // The when is used as an expression, so it must cover every TargetScreen
                    // value; adding a value to PreviewScreenParams stops compilation until it is
                    // mapped here.
                    PreviewScreenParams.TargetScreen.Viewer -> ScannerScreenParams.TargetScreen.Viewer
                    PreviewScreenParams.TargetScreen.Rearrange -> ScannerScreenParams.TargetScreen.Rearrange
                },
            )
        )
    }

    /**
     * Unlike the other routes, the third param is a Boolean here (the rating dialog).
     */
    override fun viewerRoute(documentId: String, editorScrollTo: Int): Event {
        // Every viewer opened through this port asks for the rating dialog, whatever the caller
        // passes.
        return ViewerRegistry.route(
            ViewerScreenParams(
                documentId = documentId,
                pageIndex = editorScrollTo,
                rateDialogRequired = true,
            )
        )
    }

    override fun scrollToResult(result: NavigationResult): Int? {
        // The as? cast yields null for a null or non-Int value instead of throwing; a value of 3
        // gives 3, and a String gives null.
        return result.value as? Int
    }
}
