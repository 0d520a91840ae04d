package app.camera.ui

/** The texts of a consent dialog, resolved: its title, message and two buttons. */
data class ConsentDialogState(
    val title: String,
    val message: String,
    val dismiss: String,
    val confirm: String,
)
