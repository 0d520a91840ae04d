/*
 * Document orderings that Settings.sortingType stores, with DateOpened as its default.
 */
package com.quarinix.domain.common

enum class DocumentSortingType {
    Name, DateOpened, DateCreated
}
