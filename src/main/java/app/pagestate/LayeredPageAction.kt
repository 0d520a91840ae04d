/*
 * An action that carries one layered page as its only payload.
 */
package app.pagestate

import app.mvi.Action
import com.quarinix.domain.document.page.LayeredPage

class LayeredPageAction(
  val layeredPage: LayeredPage,
) : Action
