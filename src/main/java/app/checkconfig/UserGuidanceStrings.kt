package app.checkconfig

/**
 * The medical certificate screen's user guidance: the hint before scanning starts, while
 * scanning, while a certificate is being captured and while the taken picture is processed.
 */
data class UserGuidanceStrings(
    val startScanning: String?,
    val scanning: String?,
    val capturing: String?,
    val processing: String?,
)
