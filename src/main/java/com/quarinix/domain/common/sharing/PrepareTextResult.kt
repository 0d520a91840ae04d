/*
 * Closed set of outcomes: plain text, a File, or an Error.
 */
package com.quarinix.domain.common.sharing

import java.io.File

sealed class PrepareTextResult {
    data class SimpleText(val text: String) : PrepareTextResult()
    data class TextFile(val file: File) : PrepareTextResult()
    /**
     * The cause may be absent, so callers must handle a null throwable.
     */
    data class Error(val throwable: Throwable? = null) : PrepareTextResult()
}
