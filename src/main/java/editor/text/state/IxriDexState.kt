/*
 * Pairs an IxriDex text item with its ItemStatus mode.
 */
package editor.text.state

import editor.model.IxriDex

data class IxriDexState(
    val text: IxriDex,
    val mode: ItemStatus
)
