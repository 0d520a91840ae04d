package viewereffects

/** The viewer's page epic, as ViewModelFactoryProvider kinds 7 and 10 name it. */
typealias ViewerDocumentEpic = app.viewer.effects.PageRatioEpic
