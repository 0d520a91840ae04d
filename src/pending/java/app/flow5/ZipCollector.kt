/*
 * Like SheetFlowCollector without the enabled check: collect passes a ComposeNodeAction tagged 10
 * and a ComposeNodeHandler tagged 9, sharing node and collector, to runInScope.
 */
package app.flow5

import Bh.x0_2
import Dh.e_2
import app.util2.runInScope
import document.editor.ComposeNodeAction
import document.editor.ComposeNodeHandler
import r1.s_2

class ZipCollector(
    private val node: e_2,
    private val collector: x0_2<Any>,
) {

    suspend fun collect(flowScope: s_2) {
        runInScope(flowScope, ComposeNodeAction(node, collector, 10), ComposeNodeHandler(node, collector, 9))
    }
}
