// Minified Compose foundation interaction classes (androidx.compose.foundation.interaction),
// named in R8's order of that package: a_2 DragInteraction.Cancel, c_2 DragInteraction.Stop,
// d_2/e_2 FocusInteraction.Focus/Unfocus, g_2/h_2 HoverInteraction.Enter/Exit, i_2 Interaction,
// l_2 MutableInteractionSource, m_2/n_2/o_2 PressInteraction.Cancel/Press/Release (the pending
// EffectCollector kind 12 adds Enter, Focus and Press and removes each with its end).
package n0

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction

typealias a_2 = DragInteraction.Cancel
typealias c_2 = DragInteraction.Stop
typealias d_2 = FocusInteraction.Focus
typealias e_2 = FocusInteraction.Unfocus
typealias g_2 = HoverInteraction.Enter
typealias h_2 = HoverInteraction.Exit
typealias i_2 = Interaction
typealias l_2 = MutableInteractionSource
typealias m_2 = PressInteraction.Cancel
typealias n_2 = PressInteraction.Press
typealias o_2 = PressInteraction.Release
