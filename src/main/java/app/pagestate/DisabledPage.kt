/*
 * Holds a layered page as the disabled page state, printed as Disabled(layeredPage=...).
 */
package app.pagestate

import com.quarinix.domain.document.page.LayeredPage
import kotlinx.parcelize.Parcelize

@Parcelize
data class DisabledPage(
  val layeredPage: LayeredPage,
) : LayeredPageState() {

  override fun toString(): String = "Disabled(layeredPage=$layeredPage)"
}
