package finder

/** What the finder document scanner's camera view shows: auto-snapping, detection, and whether a picture is in work. */
data class FinderScannerState(
    val autoSnappingEnabled: Boolean,
    val detectionEnabled: Boolean,
    val processing: Boolean,
)
