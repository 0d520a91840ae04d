package platescanner

/** The licence plate scanner's strategies: classic recognition or the ML-based one. */
enum class LicensePlateType {
    LicensePlateClassic,
    LicensePlateML,
}
