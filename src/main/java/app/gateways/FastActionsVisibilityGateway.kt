package app.gateways

/** Where the scan list tells the home screen whether its fast actions are visible. */
interface FastActionsVisibilityGateway {
    fun setFastActionsVisible(visible: Boolean)

    /** What the scan list told last: read by the home screen's add-document tracking. */
    fun isVisible(): Boolean
}
