/*
 * Failed product query result, carrying the billing response code and debug message.
 */
package billing.connect

data class ProductQueryError(
    val responseCode: Int,
    val debugMessage: String
) : ProductQueryResult() {

    override fun toString(): String = "Error(responseCode=$responseCode, debugMessage=$debugMessage)"
}
