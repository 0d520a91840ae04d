/*
 * Lists the common field kinds a scanned document can carry, from names and dates to address,
 * banking numbers, MRZ, photo and signature.
 */
package io.gallero.genericdocument.entity

enum class CommonFieldType {
    ID,
    Surname,
    MaidenName,
    GivenNames,
    BirthDate,
    Nationality,
    Birthplace,
    ExpiryDate,
    EyeColor,
    Height,
    IssueDate,
    IssuingAuthority,
    Address,
    Pseudonym,
    MRZ,
    CountryCode,
    Gender,
    Signature,
    Photo,
    ValidFromDate,
    RoutingNumber,
    AccountNumber,
    PlaceOfIssue,
    TitleType,
    Remarks,
    Name,
    CardAccessNumber
}
