package billing.connect

/** The cache of queried product details, as app.di4.DefinitionFactory2 names it. */
typealias CachedProductsRepo = CachedProductsRepository
