/*
 * Gives the held R1_2 a suspending run that just calls its b.
 */
package app.scanlist.ui

import J0.R1_2

class SuspendCollector(
    private val flow: R1_2
) {
    suspend fun run() {
        flow.b()
    }
}
