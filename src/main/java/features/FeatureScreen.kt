package features

import app.events.Router
import app.mainscreen.MainScreenRegistry

/**
 * The feature screens of the root navigation host, each through its registry (route and
 * destination).
 */
enum class FeatureScreen(val registration: Router<*>) {
    MAIN_SCREEN(MainScreenRegistry),
}
