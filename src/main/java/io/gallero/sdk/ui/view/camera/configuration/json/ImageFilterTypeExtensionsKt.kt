/*
 * Converts image filter types in both directions between the image-processing enum and its JSON
 * counterpart. toJson and toSdk cover the same fifteen constants and are exact inverses, so
 * toSdk(toJson(x)) returns x for every constant. Each is an exhaustive when expression, so adding
 * a constant to either enum breaks compilation until both mappings gain a branch.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

import app.imageprocessing.ImageFilterType
import io.gallero.sdk.ui.configuration.json.JsonImageFilterType

/**
 * To [JsonImageFilterType].
 */
internal fun ImageFilterType.toJson() =
    when (this) {
        ImageFilterType.NONE -> JsonImageFilterType.NONE
        // This is one of only two names that differ between the enums: COLOR_ENHANCED is called
        // COLOR on the JSON side.
        ImageFilterType.COLOR_ENHANCED -> JsonImageFilterType.COLOR
        ImageFilterType.GRAYSCALE -> JsonImageFilterType.GRAYSCALE
        ImageFilterType.BINARIZED -> JsonImageFilterType.BINARIZED
        ImageFilterType.COLOR_DOCUMENT -> JsonImageFilterType.COLOR_DOCUMENT
        ImageFilterType.PURE_BINARIZED -> JsonImageFilterType.PURE_BINARIZED
        ImageFilterType.BACKGROUND_CLEAN -> JsonImageFilterType.BACKGROUND_CLEAN
        ImageFilterType.BLACK_AND_WHITE -> JsonImageFilterType.BLACK_AND_WHITE
        ImageFilterType.OTSU_BINARIZATION -> JsonImageFilterType.OTSU_BINARIZATION
        ImageFilterType.DEEP_BINARIZATION -> JsonImageFilterType.DEEP_BINARIZATION
        ImageFilterType.EDGE_HIGHLIGHT -> JsonImageFilterType.EDGE_HIGHLIGHT
        ImageFilterType.LOW_LIGHT_BINARIZATION -> JsonImageFilterType.LOW_LIGHT_BINARIZATION
        ImageFilterType.LOW_LIGHT_BINARIZATION_2 -> JsonImageFilterType.LOW_LIGHT_BINARIZATION_2
        ImageFilterType.SENSITIVE_BINARIZATION -> JsonImageFilterType.SENSITIVE_BINARIZATION
        // This is the other differing name: PURE_GRAYSCALE becomes PURE_GRAY. Every remaining
        // constant keeps the same name.
        ImageFilterType.PURE_GRAYSCALE -> JsonImageFilterType.PURE_GRAY
    }

/**
 * To [ImageFilterType].
 */
internal fun JsonImageFilterType.toSdk() =
    when (this) {
        JsonImageFilterType.NONE -> ImageFilterType.NONE
        // This is the reverse of the COLOR_ENHANCED branch in toJson, so a rename on either side
        // must update both branches.
        JsonImageFilterType.COLOR -> ImageFilterType.COLOR_ENHANCED
        JsonImageFilterType.GRAYSCALE -> ImageFilterType.GRAYSCALE
        JsonImageFilterType.BINARIZED -> ImageFilterType.BINARIZED
        JsonImageFilterType.COLOR_DOCUMENT -> ImageFilterType.COLOR_DOCUMENT
        JsonImageFilterType.PURE_BINARIZED -> ImageFilterType.PURE_BINARIZED
        JsonImageFilterType.BACKGROUND_CLEAN -> ImageFilterType.BACKGROUND_CLEAN
        JsonImageFilterType.BLACK_AND_WHITE -> ImageFilterType.BLACK_AND_WHITE
        JsonImageFilterType.OTSU_BINARIZATION -> ImageFilterType.OTSU_BINARIZATION
        JsonImageFilterType.DEEP_BINARIZATION -> ImageFilterType.DEEP_BINARIZATION
        JsonImageFilterType.EDGE_HIGHLIGHT -> ImageFilterType.EDGE_HIGHLIGHT
        JsonImageFilterType.LOW_LIGHT_BINARIZATION -> ImageFilterType.LOW_LIGHT_BINARIZATION
        JsonImageFilterType.LOW_LIGHT_BINARIZATION_2 -> ImageFilterType.LOW_LIGHT_BINARIZATION_2
        JsonImageFilterType.SENSITIVE_BINARIZATION -> ImageFilterType.SENSITIVE_BINARIZATION
        // This reverses the PURE_GRAYSCALE branch. Because the when is exhaustive, no JSON value
        // can be left without an SDK constant.
        JsonImageFilterType.PURE_GRAY -> ImageFilterType.PURE_GRAYSCALE
    }
