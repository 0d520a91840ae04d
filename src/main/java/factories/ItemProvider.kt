package factories

import app.di5.Provider
import app.flow6.Constants

/** Kind 2: the dispatchers the SDK screens' view models run their background work on. */
class ItemProvider(val module: Any, val kind: Int) : Provider {
    override fun get(): Any = object : Constants {}
}
