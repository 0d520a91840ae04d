package app.gateways

/** Where the scan list tells the home screen whether its fast actions are visible. */
fun interface FastActionsVisibilityGateway {
    fun setFastActionsVisible(visible: Boolean)
}
