/*
 * Document set of two types, front and back; together they form allowedTypes.
 */
package app.genericdocument.ui

import io.gallero.genericdocument.entity.RootDocumentType

class FrontBackDocumentSet(val frontType: RootDocumentType, val backType: RootDocumentType) :
    AbstractTypeHolder(setOf(frontType, backType))
