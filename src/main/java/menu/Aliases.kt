package menu

/** The signature pad's state mapper, as ViewModelFactoryProvider kind 0 names it. */
typealias MenuViewModel = app.menu.SignatureRepository
