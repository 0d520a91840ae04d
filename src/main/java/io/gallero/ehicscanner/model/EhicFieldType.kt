package io.gallero.ehicscanner.model

/**
 * Information type definer for {@link EhicField} value.
 */
enum class EhicFieldType {
    /**
     * Main surname of holder.
     */
    SURNAME,

    /**
     * Given name(s) of holder.
     */
    GIVEN_NAME,

    /**
     * Date of birth of holder.
     */
    DATE_OF_BIRTH,

    /**
     * Personal identification number of holder.
     */
    PERSONAL_IDENTIFICATION_NUMBER,

    /**
     * Institution number.
     */
    INSTITUTION_NUMBER,

    /**
     * Institution name.
     */
    INSTITUTION_NAME,

    /**
     * Card number.
     */
    CARD_NUMBER,

    /**
     * Date of expiration of Card.
     */
    CARD_EXPIRATION_DATE,

    /**
     * Country name of ehic card origin
     */
    COUNTRY
}
