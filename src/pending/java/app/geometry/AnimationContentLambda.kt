/*
 * Chooses column content by index. Index 0 yields the shoot controls, and any other index yields a
 * 64 dp tall, full-width button that calls onShootClick and is enabled according to state.enabled.
 */
package app.geometry

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import shoot.ShootActions
import xml.ShootButtonContent
import xml.ShootControls

/** Content for the `Animation` scope; [index] 0 shows the controls, any other value the shoot button. */
internal fun animationContentLambda(
  state: ShootUi,
  actions: ShootActions,
  index: Int,
): @Composable ColumnScope.() -> Unit = when (index) {
  // The choice is made once, when the lambda is built, not on each composition.
  0 -> {
    { ShootControls(state, actions) }
  }

  else -> {
    {
      IconButton(
        onClick = { actions.onShootClick() },
        modifier = Modifier.height(64.dp).fillMaxWidth(),
        enabled = state.enabled,
      ) {
        ShootButtonContent()
      }
    }
  }
}
