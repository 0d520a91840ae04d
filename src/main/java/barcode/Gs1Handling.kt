package barcode

/**
 * How the engine treats GS1 data; value is the engine's code.
 */
enum class Gs1Handling(val value: Int) {
    PARSE(0),
    NONE(1),
    VALIDATE_STRUCTURE(2),
    DECODE_STRUCTURE(3),
    VALIDATE_FULL(4),
    DECODE_FULL(5),
}
