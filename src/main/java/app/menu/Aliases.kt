package app.menu

/** The signature pad's state mapper, as the first commit's definition bodies (ConfigBlock 4) name it. */
typealias MenuViewModel = SignatureRepository
