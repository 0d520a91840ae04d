package app.sharing

/** The share sheet's state and its done status, as its epics name StateReducer kind 6's. */
typealias SharingState = app.scan.ScanState

typealias DoneStatus = app.scan.ResultFlag
