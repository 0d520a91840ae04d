/*
 * Describes one recognized block with its text, float and integer bounding boxes, a confidence and
 * a type decoded from an integer id.
 */
package io.gallero.ocr.model

import android.graphics.Rect
import android.graphics.RectF

data class OcrResultBlock(@JvmField val text: String,
                          @JvmField val boundingBox: RectF,
                          @JvmField val boundingBoxWithImageSize: Rect,
                          @JvmField val confidenceValue: Float,
                          @JvmField val blockType: OcrResultBlockType) {
    enum class OcrResultBlockType(val id: Int) {
        PARAGRAPH(0),
        LINE(1),
        WORD(2);

        companion object {
            // Unknown ids fall back to PARAGRAPH
            @JvmStatic
            fun fromId(id: Int) : OcrResultBlockType {
                // For example, fromId(2) yields WORD, while fromId(5) matches no constant.
                return values().find { it.id == id } ?: PARAGRAPH
            }
        }
    }
}
