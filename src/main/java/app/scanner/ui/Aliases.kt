package app.scanner.ui

/** The scanner's context holder, as FeatureDefinitionFactory kind 14 names it. */
typealias ScannerContextHolder = app.geometry.ContextHolder
