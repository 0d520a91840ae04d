/*
 * Passes the scan list's request to show or hide fast actions straight to
 * FastActionsVisibilityGateway, keeping no state and doing no checks of its own.
 */
package scanlist.adapters

import app.gateways.FastActionsVisibilityGateway

import com.quarinix.feature.scanlist.api.dependencies.FastActionsVisibilityPort

class FastActionsVisibilityAdapter(
    private val fastActionsVisibilityGateway: FastActionsVisibilityGateway,
) : FastActionsVisibilityPort {
    override fun setFastActionsVisible(visible: Boolean) {
        fastActionsVisibilityGateway.setFastActionsVisible(visible)
    }
}
