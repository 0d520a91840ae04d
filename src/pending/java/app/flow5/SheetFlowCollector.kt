/*
 * When enabled is true, collect passes a ComposeNodeAction tagged 9 and a ComposeNodeHandler
 * tagged 8, both sharing node and collector, to runInScope in the given scope; otherwise it does
 * nothing.
 */
package app.flow5

import Bh.x0_2
import Dh.e_2
import app.util2.runInScope
import document.editor.ComposeNodeAction
import document.editor.ComposeNodeHandler
import r1.s_2

class SheetFlowCollector(
    private val enabled: Boolean,
    private val node: e_2,
    private val collector: x0_2<Any>,
) {

    suspend fun collect(flowScope: s_2) {
        if (enabled) {
            runInScope(flowScope, ComposeNodeAction(node, collector, 9), ComposeNodeHandler(node, collector, 8))
        }
    }
}
