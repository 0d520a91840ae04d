package billing.connect

/** Outcome of a product details query: ProductQueryOk, ProductQueryEmpty or ProductQueryError. */
sealed class ProductQueryResult

/** The query succeeded but found no products. */
data object ProductQueryEmpty : ProductQueryResult()
