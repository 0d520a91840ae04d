package barcode

/**
 * How the customer field of Australia Post codes is decoded; value is the engine's code.
 */
enum class AustraliaPostCustomerFormat(val value: Int) {
    NUMERIC(0),
    ALPHA_NUMERIC(1),
}
