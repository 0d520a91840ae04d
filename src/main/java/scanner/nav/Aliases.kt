package scanner.nav

/** The scanner's navigation port, as DefinitionFactory kind 13 names it. */
typealias ScannerViewModel = ScannerNavAdapter
