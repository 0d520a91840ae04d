package app.signature.render

import com.quarinix.domain.document.objects.Signature
import editor.model.SignatureColor

/**
 * Cache key for settled signatures. Only signature, color and strokeWidth decide equality, so
 * other settled-signature fields share one bitmap.
 */
internal data class SignatureRenderKey(
    val signature: Signature,
    val color: SignatureColor,
    val strokeWidth: Float,
) {
    // Keeps the short "Key" prefix in the text form.
    override fun toString(): String = "Key(signature=$signature, color=$color, strokeWidth=$strokeWidth)"
}
