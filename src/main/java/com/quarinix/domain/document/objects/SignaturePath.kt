/*
 * A signature drawing: the width and height of its area, plus points with x, y and size.
 */
package com.quarinix.domain.document.objects

data class SignaturePath(
    val width: Float,
    val height: Float,
    val points: List<SignaturePoint>,
) {

    data class SignaturePoint(
        val x: Float,
        val y: Float,
        val size: Float,
    )
}
