package app.signature

import app.mvi.Action
import com.quarinix.domain.document.objects.SignaturePath
import editor.model.SignatureColor

/**
 * Represents an action to save a signature with a specific stroke color, width, and path.
 */
data class SaveSignatureAction(
    val color: SignatureColor,
    val width: Float,
    val path: SignaturePath,
) : Action
