/*
 * Holds a layered page as the enabled page state, printed as Enabled(layeredPage=...).
 */
package app.pagestate

import com.quarinix.domain.document.page.LayeredPage
import kotlinx.parcelize.Parcelize

@Parcelize
data class EnabledPage(
  val layeredPage: LayeredPage,
) : LayeredPageState() {

  override fun toString(): String = "Enabled(layeredPage=$layeredPage)"
}
