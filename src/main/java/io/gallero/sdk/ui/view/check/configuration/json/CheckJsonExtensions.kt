/*
 * Converts check standards between the SDK enum and the JSON enum, one constant to one constant.
 * toJson throws IllegalArgumentException for UnknownCheck, which has no JSON form, while toSdk
 * covers every JSON value. So toSdk(x.toJson()) gives back x for each of the eight known
 * standards.
 */
package io.gallero.sdk.ui.view.check.configuration.json

import check.CheckStandard

fun CheckStandard.toJson(): JsonCheckStandard =
    when (this) {
        CheckStandard.USACheck -> JsonCheckStandard.USA
        CheckStandard.FRACheck -> JsonCheckStandard.FRA
        CheckStandard.KWTCheck -> JsonCheckStandard.KWT
        CheckStandard.AUSCheck -> JsonCheckStandard.AUS
        CheckStandard.INDCheck -> JsonCheckStandard.IND
        CheckStandard.ISRCheck -> JsonCheckStandard.ISR
        CheckStandard.UAECheck -> JsonCheckStandard.UAE
        CheckStandard.CANCheck -> JsonCheckStandard.CAN
        CheckStandard.UnknownCheck -> throw IllegalArgumentException("Unknown check type")
    }

fun JsonCheckStandard.toSdk(): CheckStandard =
    when (this) {
        JsonCheckStandard.USA -> CheckStandard.USACheck
        JsonCheckStandard.FRA -> CheckStandard.FRACheck
        JsonCheckStandard.KWT -> CheckStandard.KWTCheck
        JsonCheckStandard.AUS -> CheckStandard.AUSCheck
        JsonCheckStandard.IND -> CheckStandard.INDCheck
        JsonCheckStandard.ISR -> CheckStandard.ISRCheck
        JsonCheckStandard.UAE -> CheckStandard.UAECheck
        JsonCheckStandard.CAN -> CheckStandard.CANCheck
    }
