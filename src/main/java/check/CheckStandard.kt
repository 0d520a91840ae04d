package check

/**
 * The check standards, named as the recognized check document's type name (e.g. "USACheck").
 * UnknownCheck is a check of none of the others.
 */
enum class CheckStandard {
    USACheck,
    FRACheck,
    KWTCheck,
    AUSCheck,
    INDCheck,
    ISRCheck,
    UAECheck,
    CANCheck,
    UnknownCheck
}
