/*
 * Maps rearrange-feature navigation requests to route Events from the main screen, preview,
 * scanner and viewer registries, and hosts the sharing screen composable. The route methods only
 * build and return an Event; emitting it is left to the caller.
 */
package app.rearrange.nav

import androidx.compose.runtime.Composable
import kotlinx.coroutines.flow.Flow
import app.events.Event
import app.events.NavigationController
import app.mainscreen.MainScreenRegistry as MainScreenRoute
import com.quarinix.feature.quabetor.api.QuabeTorScreen
import com.quarinix.feature.preview.api.PreviewRegistry
import com.quarinix.feature.preview.api.PreviewScreenParams
import com.quarinix.feature.rearrange.api.dependencies.RearrangeNavPort
import com.quarinix.feature.scanner.api.ScannerRegistry
import com.quarinix.feature.scanner.api.ScannerScreenParams
import com.quarinix.feature.viewer.api.ViewerRegistry
import com.quarinix.feature.viewer.api.ViewerScreenParams

class RearrangeNavAdapter : RearrangeNavPort {

	override fun mainRoute(): Event = MainScreenRoute.route(Unit)

	/**
	 * Arguments are positional: the document and page, then a fixed false flag, the fixed string
	 * "scroll_to" and Rearrange as the target screen.
	 */
	override fun previewRoute(
		documentId: String,
		pageIndex: Int
	): Event = PreviewRegistry.route(
		PreviewScreenParams(
			documentId,
			pageIndex,
			false,
			"scroll_to",
			PreviewScreenParams.TargetScreen.Rearrange
		)
	)

	/**
	 * pageIndex is passed on as documentPosition, with Rearrange as the target screen.
	 */
	override fun scannerRoute(
		documentId: String,
		pageIndex: Int,
	): Event = ScannerRegistry.route(
		ScannerScreenParams(
			documentId = documentId,
			documentPosition = pageIndex,
			targetScreen = ScannerScreenParams.TargetScreen.Rearrange
		)
	)

	@Composable
	override fun sharingScreen(
		shareEvents: Flow<String>,
		navigationController: NavigationController
	) {
		QuabeTorScreen(shareEvents, navigationController)
	}

	/**
	 * Unlike the other routes, pageIndex may be null here and is passed through unchanged.
	 */
	override fun viewerRoute(
		documentId: String,
		pageIndex: Int?
	): Event = ViewerRegistry.route(
		ViewerScreenParams(
			documentId,
			pageIndex,
		)
	)
}
