package scanner.textdata

import io.gallero.sdk.AspectRatio

/**
 * Defines a single step of text data scanning.
 *
 * @param stepTag - string tag, which processed/scanned text data accepted by the SDK will be associated with
 * @param guidanceText - guidance text to display on screen
 * @param pattern - pattern of the text data being scanned.
 * @param shouldMatchSubstring - the pattern defined above will be matched to a substring of recognized sequence
 * @param preferredZoom - value which is used as initial value for zoom level.
 * @param aspectRatio - Aspect ratio of the text data scanner viewfinder.
 * @param unzoomedFinderHeight - finder height at the initial moment of camera initialization
 * @param allowedSymbols - allowed symbols to recognize
 */
data class ValsaNoStep(
    val stepTag: String,
    val title: String,
    val guidanceText: String,
    val pattern: String?,
    val shouldMatchSubstring: Boolean,
    val preferredZoom: Float,
    val aspectRatio: AspectRatio,
    val unzoomedFinderHeight: Float,
    val allowedSymbols: Set<String>,
    val significantShakeDelay: Long,
) {

    /**
     * Written by hand so that equal steps still hash equally, because equals covers all ten
     * properties. Keep this field order when properties change.
     */
    override fun hashCode(): Int {
        var result = stepTag.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + guidanceText.hashCode()
        // A null pattern hashes as 0.
        result = 31 * result + (pattern?.hashCode() ?: 0)
        result = 31 * result + shouldMatchSubstring.hashCode()
        // the validation and clean-up callbacks are always null and hash as 0
        result = 31 * 31 * result
        result = 31 * result + preferredZoom.hashCode()
        result = 31 * result + aspectRatio.hashCode()
        result = 31 * result + unzoomedFinderHeight.hashCode()
        result = 31 * result + allowedSymbols.hashCode()
        result = 31 * result + significantShakeDelay.hashCode()
        return result
    }

    /**
     * Prints both callbacks as fixed null entries, matching the two zero slots in hashCode.
     */
    override fun toString(): String =
        "ValsaNoStep(stepTag=$stepTag, title=$title, guidanceText=$guidanceText, pattern=$pattern, " +
            "shouldMatchSubstring=$shouldMatchSubstring, validationCallback=null, " +
            "cleanRecognitionResultCallback=null, preferredZoom=$preferredZoom, aspectRatio=$aspectRatio, " +
            "unzoomedFinderHeight=$unzoomedFinderHeight, allowedSymbols=$allowedSymbols, " +
            "significantShakeDelay=$significantShakeDelay)"
}
