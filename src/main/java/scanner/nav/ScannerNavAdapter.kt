/*
 * Builds the scanner's navigation targets: the preview route, the home route, and an intent that
 * opens this app's system settings page, where a refused camera permission can be granted.
 */
package scanner.nav

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.events.Event
import app.events.PushRoute
import app.importfrom2.ImportFromIntentHandler
import com.quarinix.feature.preview.api.PreviewRegistry
import com.quarinix.feature.preview.api.PreviewScreenParams
import com.quarinix.feature.scanner.api.ScannerScreenParams
import com.quarinix.feature.scanner.api.dependencies.ScannerNavigationPort

/**
 * The scanner's routes: the preview of the scanned pages (for the same target screen), the home
 * screen, and the app's system settings, where a refused camera permission can be granted.
 */
class ScannerNavAdapter(intentNavigation: ImportFromIntentHandler) : ScannerNavigationPort {
    /**
     * The context comes from the intent handler and is used here only to start the settings
     * activity.
     */
    private val context: Context = intentNavigation.context

    /**
     * Maps the scanner's target screen one-to-one onto the preview's and sets no scroll-to result
     * code; a null document id or position is passed through unchanged.
     */
    override fun previewRoute(
        documentStorageId: String?,
        position: Int?,
        targetScreen: ScannerScreenParams.TargetScreen
    ): Event = PreviewRegistry.route(
        PreviewScreenParams(
            documentId = documentStorageId,
            pageIndex = position,
            scrollToResultCode = null,
            targetScreen = when (targetScreen) {
                ScannerScreenParams.TargetScreen.Viewer -> PreviewScreenParams.TargetScreen.Viewer
                ScannerScreenParams.TargetScreen.Rearrange -> PreviewScreenParams.TargetScreen.Rearrange
            },
        )
    )

    /**
     * Pushes the home route with no params.
     */
    override fun mainRoute(): PushRoute = PushRoute("mainscreen/", null)

    override fun launchCameraPermission() {
        // FLAG_ACTIVITY_NEW_TASK lets the start work when the context is not an activity; the
        // package URI points the settings screen at this app's own details.
        context.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
