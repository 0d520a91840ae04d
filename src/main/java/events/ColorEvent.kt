package events

/**
 * The signature ink colours as analytics reports them (by name).
 */
enum class ColorEvent {
    BLACK,
    RED,
    BLUE,
}
