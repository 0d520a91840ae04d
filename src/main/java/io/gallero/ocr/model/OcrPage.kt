/*
 * Holds one recognition result: the full text plus its paragraph, line and word blocks.
 */
package io.gallero.ocr.model

data class OcrPage(@JvmField val text: String,
                   @JvmField val paragraphs: MutableList<OcrResultBlock>,
                   @JvmField val lines: MutableList<OcrResultBlock>,
                   @JvmField val words: MutableList<OcrResultBlock>)
