package licenseplatescanner

/** Where the licence plate screen's confirmation of a found plate stands. */
enum class ResultState {
    NOT_SHOWN,
    SHOWN,
    REMOVED,
}
