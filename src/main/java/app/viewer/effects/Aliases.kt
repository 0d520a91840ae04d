package app.viewer.effects

/** The viewer's page epic, as the first commit's definition bodies (ConfigBlock 6) name it. */
typealias ViewerNavEpic = PageRatioEpic
