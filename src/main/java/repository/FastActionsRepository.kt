package repository

import app.gateways.FastActionsVisibilityGateway

/**
 * Whether the scan list shows its fast actions now; the home screen reads it when it tracks an
 * add-document tap.
 */
class FastActionsRepository : FastActionsVisibilityGateway {
    @Volatile
    private var visible = false

    override fun setFastActionsVisible(visible: Boolean) {
        this.visible = visible
    }

    override fun isVisible(): Boolean = visible
}
