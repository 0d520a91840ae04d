package app.genericdocument.ui

/** Where a generic document scan stands: which sides are in and whether everything is recognized. */
enum class ScanState { NOT_READY, INITIAL, SCANNING_FRONT, SCANNING_BACK, FRONT_DONE, BACK_DONE, ALL_DONE }
