package io.gallero.sdk.ui.view.generictext.configuration.json

/**
 * Has one entry per JsonValsaNoStep field, in constructor order.
 */
internal enum class ValsaNoStepParameter {
    GuidanceText,
    Pattern,
    ShouldMatchSubstring,
    PreferredZoom,
    AspectRatio,
    UnzoomedFinderHeight,
    AllowedSymbols,
    SignificantShakeDelay,
}
