/*
 * Bundles a LayeredPage with a list of IxriDexState entries.
 */
package editor.text.state

import com.quarinix.domain.document.page.LayeredPage

data class LayeredPageState(
    val layeredPage: LayeredPage,
    val textStates: List<IxriDexState>
)
