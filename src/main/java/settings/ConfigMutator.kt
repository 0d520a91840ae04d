package settings

import barcode.SettingsHolder

/**
 * Edits the barcode scanner config held in the holder it gets.
 */
fun interface ConfigMutator {
    operator fun invoke(holder: SettingsHolder)
}
