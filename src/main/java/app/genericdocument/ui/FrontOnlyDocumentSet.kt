/*
 * Document set whose single front type is its only allowed type.
 */
package app.genericdocument.ui

import io.gallero.genericdocument.entity.RootDocumentType

class FrontOnlyDocumentSet(frontType: RootDocumentType) : AbstractTypeHolder(setOf(frontType))
