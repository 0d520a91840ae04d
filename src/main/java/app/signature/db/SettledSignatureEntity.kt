/*
 * Holds one placed signature: its source signature, page, layout, colour and stroke width.
 */
package app.signature.db

data class SettledSignatureEntity (
    val id: String,
    val signatureId: String,
    val pageId: String,
    val layout: LayoutEntity,
    val color: String,
    val strokeWidth: Float
)
