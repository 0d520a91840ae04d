package screen

/** The signature screen's navigation port, as DefinitionFactory kind 20 names it. */
typealias ScreenNavAdapter = app.navigation.signature.SignatureNavAdapter
