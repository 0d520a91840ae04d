package callback

/**
 * Receives the on/off flag that DocumentTask hands on.
 */
interface ToggleCallback {
    fun setEnabled(enabled: Boolean)
}
