/*
 * App bar contents: optional title and alignment, a left button, right buttons.
 */
package app.camera.ui

data class AppbarState(
    val title: String? = null,
    val isTitleStartAligned: Boolean = false,
    val leftButton: AppbarButton? = null,
    val rightButtons: List<AppbarButton> = emptyList()
)
