/*
 * Converts one kind of request value into a loadable form, with the kind fixed by the
 * constructor's type. Codes 0 to 4 expect a ByteArray, a Uri, a ValueWrapper, a resource id and an
 * android.resource Uri; any other code parses a String as a Uri. A wrong input type fails at its
 * cast.
 */
package app.uri

import android.content.ContentResolver
import android.content.res.Resources
import android.net.Uri
import image.ContextHolder
import imageutils.BitmapDefaults
import java.io.File
import java.nio.ByteBuffer
import network.ValueWrapper

/**
 * Maps request data to a form that can be loaded; [type] selects which mapping is applied.
 */
internal class UriDecoder(val type: Int) {

    fun map(value: Any, options: ContextHolder): Any? {
        return when (type) {
            // ByteBuffer.wrap shares the array rather than copying it.
            0 -> ByteBuffer.wrap(value as ByteArray)
            1 -> toFile(value as Uri)
            2 -> (value as ValueWrapper).source
            3 -> {
                val context = options.context
                val resId = (value as Number).toInt()
                try {
                    context.resources.getResourceEntryName(resId) ?: return null
                } catch (e: Resources.NotFoundException) {
                    return null
                }
                val resourceUri = "android.resource://${context.packageName}/$resId"
                Uri.parse(resourceUri)
            }
            4 -> {
                val uri = value as Uri
                when {
                    containsPackageName(uri) -> {
                        val packageName = uri.authority.orEmpty()
                        val packageManager = options.context.packageManager
                        val packageResources = packageManager.getResourcesForApplication(packageName)
                        val packageResourcePath = uri.pathSegments
                        val id = packageResources.getIdentifier(packageResourcePath[1], packageResourcePath[0], packageName)
                        check(id != 0) { "Invalid android.resource URI: $uri" }

                        val resourceUri = "android.resource://$packageName/$id"
                        Uri.parse(resourceUri)
                    }
                    else -> null
                }
            }
            else -> Uri.parse(value as String)
        }
    }

    // Only URIs without a scheme or with the file scheme and an absolute path map to a File.
    private fun toFile(uri: Uri): File? {
        // Asset URIs are never treated as files.
        if (BitmapDefaults.isAssetUri(uri)) return null
        val scheme = uri.scheme
        if (scheme != null && scheme != "file") return null
        val path = uri.path
        // Rejects a path that does not start with "/" and also the bare "/" path, which has no
        // segments.
        if (!(path ?: "").startsWith('/') || uri.pathSegments.firstOrNull() == null) return null
        return if (uri.scheme == "file") {
            uri.path?.let { File(it) }
        } else {
            File(uri.toString())
        }
    }

    /**
     * Requires exactly two path segments, which are later read as type and name.
     */
    private fun containsPackageName(uri: Uri): Boolean {
        return uri.scheme.equals(ContentResolver.SCHEME_ANDROID_RESOURCE) &&
            uri.authority?.isNotBlank() == true &&
            uri.pathSegments.size == 2
    }
}
