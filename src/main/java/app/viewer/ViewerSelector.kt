package app.viewer

import document.DocumentNameState
import pages.RearrangeState
import preview.PreviewState

/**
 * R8's merged state selectors that hand documentNameEpic a screen's name state: kind 0 the
 * viewer's (ViewModelFactoryProvider 7), kind 1 the rearrange screen's (ModuleDefinitions 28, as
 * rearrange.naming.RearrangeNameHandler), kind 5 the preview's (ModuleDefinitions 1). No file uses
 * the other kinds.
 */
class ViewerSelector(private val kind: Int) : (Any?) -> DocumentNameState {
    override fun invoke(state: Any?): DocumentNameState = when (kind) {
        0 -> (state as ViewerState).documentNameState
        1 -> (state as RearrangeState).documentNameState
        5 -> (state as PreviewState).documentNameState
        else -> throw AssertionError(kind)
    }
}
