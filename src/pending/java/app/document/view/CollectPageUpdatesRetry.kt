package app.document.view

import Bh.x0_2
import Dh.e_2
import common.runInScope
import editor.PageUpdatesHandler
import editor.PageUpdatesTask
import r1.s_2

// Pointer input block that forwards the gesture callbacks to the page update flow.
public fun collectPageUpdatesRetry(scope: e_2, pageUpdates: x0_2): suspend s_2.() -> Unit = {
    val task = PageUpdatesTask(scope, pageUpdates, 7)
    val handler = PageUpdatesHandler(scope, pageUpdates, 7)
    runInScope(this, task, handler)
}
