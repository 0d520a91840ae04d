/*
 * Pairs an Android Context with screen params; only the context is kept as a property.
 */
package app.preview

import android.content.Context
import com.quarinix.feature.preview.api.PreviewScreenParams

class PreviewScreenContext(
    val context: Context,
    params: PreviewScreenParams,
)
