/*
 * Supplies two composable content lambdas behind one Function4, chosen by mode. In mode 0 the
 * arguments are an item scope, an index, a composer and change flags, and the PageItem at that
 * index goes, wrapped in ReorderableItemContent, to S6.U5_2.b. In any other mode they are a
 * transition scope, an entry, a composer and flags, and the entry goes to R6.b4_2.a. The three
 * stored values are typed Any? and cast differently per mode, so each must fit the mode it was
 * built with.
 */
package app.screens

/**
 * Mode 0 expects items to be a List of PageItem, state an O9.G_2 and onClick a () -> Unit; other
 * modes expect a V0.c_2, an M0.g0_2 and an M0.f1_2 holding a list.
 */
class MultiModeContent(
    val items: Any?,
    val state: Any?,
    val onClick: Any?,
    val mode: Int
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        return when (mode) {
            0 -> {
                val itemScope = p1 as q0.j_2
                val index = (p2 as Number).toInt()
                val composer = p3 as M0.o_2
                val changed = (p4 as Number).toInt()
                var dirty = changed
                // When bits 6 of changed are clear, bit 4 or 2 is set from g(itemScope); the index
                // gets the same check on bits 0x30, setting 32 or 16.
                if ((changed and 6) == 0) {
                    dirty = (if ((composer as M0.t_2).g(itemScope)) 4 else 2) or changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or if ((composer as M0.t_2).e(index)) 32 else 16
                }
                // Example: changed 0x80 with both checks false gives 0x80|2|16 = 0x92 = 146, so
                // z() decides; with changed 0 dirty is 18 and the else branch always runs.
                if ((dirty and 0x93) == 146 && (composer as M0.t_2).z()) {
                    (composer as M0.t_2).O()
                } else {
                    // Throws if index is outside items or the element is not a PageItem.
                    val pageItem = (items as List<*>)[index] as PageItem
                    val composerImpl = composer as M0.t_2
                    composerImpl.U(-356834817)
                    val id = pageItem.pageData.page.id
                    val lambdaResult = U0.b_2.c(
                        -2016282397,
                        ReorderableItemContent(
                            index,
                            pageItem,
                            onClick as () -> Unit
                        ),
                        composerImpl
                    )
                    // Only the item-scope bits (dirty and 0xe) are passed on, combined with
                    // 0x180000; for example, dirty 4 gives 0x180004.
                    S6.U5_2.b(
                        itemScope,
                        state as O9.G_2,
                        id,
                        null,
                        false,
                        null,
                        lambdaResult,
                        composerImpl,
                        (dirty and 0xe) or 0x180000
                    )
                    composerImpl.q(false)
                }
                Unit
            }
            else -> {
                val transitionScope = p1 as e0.g_2
                var entry = p2 as g4.l_2?
                val composer = p3 as M0.o_2
                (p4 as Number).toInt()
                if (!R6.e4.d(state as M0.g0_2)) {
                    // Uses the latest matching entry of the current list.
                    val entries = (onClick as M0.f1_2).value as List<*>
                    entry = entries.lastOrNull { entry == it as g4.l_2? } as g4.l_2?
                }
                // If no element of the list equals the given entry, entry is null here and nothing
                // is composed.
                if (entry != null) {
                    val content = U0.b_2.c(
                        -1263531443,
                        B0.C_2(entry, 16, transitionScope),
                        composer
                    )
                    R6.b4_2.a(entry, (items as V0.c_2) as V0.h_2, content, composer, 384)
                }
                Unit
            }
        }
    }
}
