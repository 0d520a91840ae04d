/*
 * Action that opens the preview screen with the given parameters.
 */
package preview

import app.mvi.Action
import com.quarinix.feature.preview.api.PreviewScreenParams

class OpenPreviewAction(val params: PreviewScreenParams) : Action
