package barcode

/**
 * How the engine treats GS1 data; value is the engine's code.
 */
enum class Gs1Handling(val value: Int) {
    PARSE(0),
}
