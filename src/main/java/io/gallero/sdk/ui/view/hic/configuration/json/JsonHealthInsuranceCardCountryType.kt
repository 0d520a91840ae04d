package io.gallero.sdk.ui.view.hic.configuration.json

/** The countries whose cards the recognizer may accept, as the JSON configuration names them. */
enum class JsonHealthInsuranceCardCountryType {
    AUSTRIA, BELGIUM, BULGARIA, CROATIA, CYPRUS, CZECH_REPUBLIC, DENMARK, ESTONIA, FINLAND, FRANCE,
    GERMANY, GREECE, HUNGARY, IRELAND, ITALY, LATVIA, LITHUANIA, LUXEMBOURG, MALTA, NETHERLANDS,
    POLAND, PORTUGAL, ROMANIA, SLOVAKIA, SLOVENIA, SPAIN, SWEDEN, SWITZERLAND,
}
