/*
 * Wraps one recognized field as a list row of the FIELD item type.
 */
package app.genericdocument.fieldlist

import io.gallero.genericdocument.entity.Field

internal class FieldItem(val field: Field) : FieldListItem(FieldListItemType.FIELD)
