package app.camera.ui

/**
 * What a placeholder over a screen shows: a loader while [isLoading] (over the whole screen when
 * [isFullscreen]), or an illustration with a title or text and a secondary line.
 */
data class PlaceholderSpec(
    val isLoading: Boolean,
    val isFullscreen: Boolean = false,
    val imageRes: Int? = null,
    val title: String? = null,
    val textRes: Int? = null,
    val secondaryRes: Int? = null,
)
