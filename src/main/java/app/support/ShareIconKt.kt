/*
 * Provides a 24 by 24 share glyph as an ImageVector. It is built the first time it is read and
 * then cached in a private top-level variable, so later reads return that same instance. A
 * separate helper decides from an HTTP method name whether a request may carry a body. The check
 * is an exact, case-sensitive comparison: "POST" gives true, "GET" and "HEAD" give false, and
 * "get" gives true.
 */
package app.support

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

val shareIcon: ImageVector
    get() {
        // A cached vector is returned at once, so the builder below runs only while nothing has
        // been stored yet.
        val cached = _shareIcon
        if (cached != null) return cached
        val built = ImageVector.Builder(
            name = "Filled.Share",
            defaultWidth = 24.dp, defaultHeight = 24.dp,
            viewportWidth = 24f, viewportHeight = 24f
        ).apply {
            // The single black-filled path traces three round nodes, centred near (18,5), (6,12)
            // and (18,19), joined by two straight strokes.
            path(fill = SolidColor(Color(0xFF000000))) {
                moveTo(18f, 16.08f)
                curveToRelative(-0.76f, 0f, -1.44f, 0.3f, -1.96f, 0.77f)
                lineTo(8.91f, 12.7f)
                curveToRelative(0.05f, -0.23f, 0.09f, -0.46f, 0.09f, -0.7f)
                reflectiveCurveToRelative(-0.04f, -0.47f, -0.09f, -0.7f)
                lineToRelative(7.05f, -4.11f)
                curveToRelative(0.54f, 0.5f, 1.25f, 0.81f, 2.04f, 0.81f)
                curveToRelative(1.66f, 0f, 3f, -1.34f, 3f, -3f)
                reflectiveCurveToRelative(-1.34f, -3f, -3f, -3f)
                reflectiveCurveToRelative(-3f, 1.34f, -3f, 3f)
                curveToRelative(0f, 0.24f, 0.04f, 0.47f, 0.09f, 0.7f)
                lineTo(8.04f, 9.81f)
                curveTo(7.5f, 9.31f, 6.79f, 9f, 6f, 9f)
                curveToRelative(-1.66f, 0f, -3f, 1.34f, -3f, 3f)
                reflectiveCurveToRelative(1.34f, 3f, 3f, 3f)
                curveToRelative(0.79f, 0f, 1.5f, -0.31f, 2.04f, -0.81f)
                lineToRelative(7.12f, 4.16f)
                curveToRelative(-0.05f, 0.21f, -0.08f, 0.43f, -0.08f, 0.65f)
                curveToRelative(0f, 1.61f, 1.31f, 2.92f, 2.92f, 2.92f)
                curveToRelative(1.61f, 0f, 2.92f, -1.31f, 2.92f, -2.92f)
                reflectiveCurveToRelative(-1.31f, -2.92f, -2.92f, -2.92f)
                close()
            }
        }.build()
        // The built vector is stored before it is returned, so the next read takes the fast path.
        _shareIcon = built
        return built
    }

/**
 * Holds the built vector, and is null until shareIcon is first read.
 */
private var _shareIcon: ImageVector? = null

// Every method except GET and HEAD may carry a request body
fun permitsRequestBody(method: String): Boolean = method != "GET" && method != "HEAD"
