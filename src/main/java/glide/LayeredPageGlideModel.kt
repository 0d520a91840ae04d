/*
 * Identifies a LayeredPage image request. Being a data class, models with equal fields compare
 * equal; preview defaults to false and dpi to 75.
 */
package glide

import com.quarinix.domain.document.page.LayeredPage

data class LayeredPageGlideModel(
    val layeredPage: LayeredPage,
    val formatted: Boolean = true,
    val hasText: Boolean = true,
    val hasSignature: Boolean = true,
    val croppedAndFiltered: Boolean = true,
    val preview: Boolean = false,
    val dpi: Int = 75
)
