package settings

/**
 * The app's own settings (first-launch flags and the like); the root of the app reads the first
 * screen decision from it.
 */
interface SettingsRepository
