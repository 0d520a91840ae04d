package app.support

import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.unit.roundToIntRect
import app.ui.SemanticsNode
import java.net.HttpURLConnection
import okhttp3.Request
import okhttp3.Response

object ResponseAndNodeUtils {
    /**
     * Returns true if `response` can be stored to later serve another request.
     */
    fun isCacheable(response: Response, request: Request): Boolean {
        // Only the response codes listed below may be cached.
        when (response.code) {
            // These codes need no expiry header; the final return still rejects them when either
            // side sends no-store.
            HttpURLConnection.HTTP_OK,
            HttpURLConnection.HTTP_GONE,
            HttpURLConnection.HTTP_REQ_TOO_LONG,
            HttpURLConnection.HTTP_NOT_IMPLEMENTED,
            HttpURLConnection.HTTP_NOT_AUTHORITATIVE,
            HttpURLConnection.HTTP_NO_CONTENT -> {
                // These codes can be cached unless headers forbid it.
            }
            HttpURLConnection.HTTP_MULT_CHOICE,
            HttpURLConnection.HTTP_MOVED_PERM,
            HttpURLConnection.HTTP_NOT_FOUND,
            HttpURLConnection.HTTP_BAD_METHOD -> {
                // These codes can be cached unless headers forbid it.
                if (response.cacheControl.noStore || request.cacheControl.noStore) {
                    return false
                }
            }
            HttpURLConnection.HTTP_MOVED_TEMP -> {
                // These codes can only be cached with the right response headers.
                if (response.header("Expires") != null || response.cacheControl.maxAgeSeconds != -1 ||
                    response.cacheControl.isPublic || response.cacheControl.isPrivate
                ) {
                    // An expiry, a max age or an explicit public/private directive allows caching.
                } else {
                    return false
                }
            }
            // HttpURLConnection has no named constants for 307 and 308, hence the literals.
            307 -> {
                // Temporary redirects can only be cached with the right response headers.
                if (response.header("Expires") != null || response.cacheControl.maxAgeSeconds != -1 ||
                    response.cacheControl.isPublic || response.cacheControl.isPrivate
                ) {
                    // An expiry, a max age or an explicit public/private directive allows caching.
                } else {
                    return false
                }
            }
            308 -> {
                // Permanent redirects can be cached unless headers forbid it.
            }
            else -> {
                // Every other code, for example 206 or a 5xx other than 501, is never cached.
                return false
            }
        }
        // Neither side may forbid storing the response.
        return !response.cacheControl.noStore && !request.cacheControl.noStore
    }

    /**
     * Only vertically scrollable nodes reach the visitor, each with the depth of its scroll
     * nesting. The search is depth-first without recursion except at scroll containers.
     */
    fun SemanticsNode.collectSemanticsNodes(
        depth: Int,
        visitor: (SemanticsResult) -> Unit
    ) {
        val stack = mutableListOf<SemanticsNode>()
        stack.addAll(getChildren(false, false, false))
        while (stack.isNotEmpty()) {
            // Popping from the end visits the last pushed child first, so siblings are walked in
            // reverse order.
            val node = stack.removeAt(stack.size - 1)
            // Transparent, invisible and hidden nodes are dropped together with their whole
            // subtree.
            if (node.coordinator()?.isTransparent() == true) {
                continue
            }
            if (node.config.contains(SemanticsProperties.Invisible) || node.config.contains(SemanticsProperties.Hidden)) {
                continue
            }
            val coordinator = node.coordinator()
                ?: throw IllegalStateException("Expected semantics node to have a coordinator.")
            val bounds = coordinator.boundsInRoot().roundToIntRect()
            // Nodes with empty bounds are skipped together with their children.
            if (bounds.left >= bounds.right || bounds.top >= bounds.bottom) {
                continue
            }
            val scrollByOffset = node.config.getOrNull(SemanticsActions.ScrollByOffset)
            val scrollAxisRange = node.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange)
            if (scrollByOffset != null && scrollAxisRange != null && scrollAxisRange.maxValue() > 0f) {
                // A vertically scrollable node is reported, then searched on its own one level deeper.
                val childDepth = depth + 1
                visitor(SemanticsResult(node, childDepth, bounds, coordinator))
                node.collectSemanticsNodes(childDepth, visitor)
                // The scrollable node's children are not pushed here; the recursive call already
                // covered them.
                continue
            }
            stack.addAll(node.getChildren(false, false, false))
        }
    }
}
