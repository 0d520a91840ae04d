package editor.text.state

/**
 * How a placed text is shown: the selected one is being moved (or deleted) or edited, all others
 * are idle.
 */
enum class ItemStatus {
    Idle,
    Moving,
    Editing,
}
