/*
 * Bundles the Android Context with the viewer screen params.
 */
package page.layout

import android.content.Context
import com.quarinix.feature.viewer.api.ViewerScreenParams

internal class ViewerDependencies(
    val context: Context,
    val params: ViewerScreenParams,
)
