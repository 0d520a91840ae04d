/*
 * Date kinds whose order matches DateRecord's codes 0 to 6, with DateRecordUndefined serving as
 * the fallback.
 */
package io.gallero.mcscanner.model

enum class DateRecordType {
    DateRecordIncapableOfWorkSince,
    DateRecordIncapableOfWorkUntil,
    DateRecordDiagnosedOn,
    DateRecordDocumentDate,
    DateRecordBirthDate,
    DateRecordChildNeedsCareFrom,
    DateRecordChildNeedsCareUntil,
    DateRecordUndefined
}
