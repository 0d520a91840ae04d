/*
 * Asks the crop screen to select the given layered page.
 */
package app.crop2

import com.quarinix.domain.document.page.LayeredPage
import app.mvi.Action

internal class SelectPageAction(val page: LayeredPage) : Action
