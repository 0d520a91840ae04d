package app.document.actions

/** The scan list's store, as FeatureDefinitionFactory kind 4 names it. */
typealias ScanListFlow = DocumentActionFlow
