/*
 * Action that replaces the editor's pages with the given list.
 */
package editor.text

import app.mvi.Action
import com.quarinix.domain.document.page.LayeredPage as PageState

class SetPagesAction(val pages: List<PageState>) : Action
