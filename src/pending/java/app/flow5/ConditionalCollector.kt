/*
 * Hands the given callback, wrapped in DelegatingAction with tag 13, to observeDensity within the
 * caller's flow scope.
 */
package app.flow5

import app.ui.compose.DelegatingAction
import app.util2.observeDensity
import r1.s_2

class ConditionalCollector(private val action: () -> Unit) {

    suspend fun collect(flowScope: s_2) {
        observeDensity(flowScope, DelegatingAction(13, action))
    }
}
